/*
 * Narrows CarsGridViewAdapter1 to range option lists, so every cell is drawn by the parent's
 * name-and-tag logic.
 */
package adapter;

import android.content.Context;

import bean.MoreSelectCarBean;

import java.util.List;

/**
 * The range options, shown as the price options are.
 */
public class CarsGridViewAdapter3 extends CarsGridViewAdapter1 {
    public CarsGridViewAdapter3(List<MoreSelectCarBean.JourneyBean.ValueBeanX> data, Context context) {
        super(data, context);
    }
}
