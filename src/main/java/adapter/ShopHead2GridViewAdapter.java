/*
 * Reuses the parts-grid adapter unchanged for featured products, whose bean type is a subtype of
 * GoodspartsBean, so these cells look identical.
 */
package adapter;

import android.app.Activity;

import bean.ShopBean;

import java.util.List;

/**
 * The shop's featured products: the same cells as the parts grid.
 */
public class ShopHead2GridViewAdapter extends ShopGridViewAdapter {

    public ShopHead2GridViewAdapter(List<ShopBean.DataBean.GoodsproductsBean> data, Activity context) {
        super(data, context);
    }
}
