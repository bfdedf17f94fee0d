/*
 * Narrows CarsGridViewAdapter1 to level option lists, so they get the same cells and highlight as
 * the price options with no code of their own.
 */
package adapter;

import android.content.Context;

import bean.MoreSelectCarBean;

import java.util.List;

/**
 * The level options, shown as the price options are (the group title is already on screen).
 */
public class CarsGridViewAdapter4 extends CarsGridViewAdapter1 {
    public CarsGridViewAdapter4(String title, List<MoreSelectCarBean.LevelBean.ValueBeanXX> data, Context context) {
        super(data, context);
    }
}
