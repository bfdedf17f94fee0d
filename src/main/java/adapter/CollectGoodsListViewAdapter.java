/*
 * Fits collected goods into the shared collection row: picture, name, and the price with a ￥ sign
 * in front, so 99 becomes "￥99".
 */
package adapter;

import android.content.Context;

import bean.CollectGoodsBean;

import java.util.List;

public class CollectGoodsListViewAdapter extends CollectListViewAdapter<CollectGoodsBean.GoodsBean> {
    public CollectGoodsListViewAdapter(Context context, List<CollectGoodsBean.GoodsBean> data) {
        super(context, data);
    }

    @Override
    String[] row(CollectGoodsBean.GoodsBean goods) {
        return new String[]{goods.getPic(), goods.getName(), "￥" + goods.getPrice()};
    }
}
