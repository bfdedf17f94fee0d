/*
 * Narrows CarsGridViewAdapter1 to body type options; binding, highlight and recycling all come
 * from the parent unchanged.
 */
package adapter;

import android.content.Context;

import bean.MoreSelectCarBean;

import java.util.List;

/**
 * The body type options, shown as the price options are.
 */
public class CarsGridViewAdapter2 extends CarsGridViewAdapter1 {
    public CarsGridViewAdapter2(List<MoreSelectCarBean.TypeBean.ValueBeanXXXX> data, Context context) {
        super(data, context);
    }
}
