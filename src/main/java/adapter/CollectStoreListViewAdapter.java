/*
 * Fits collected stores into the shared collection row: the store picture, the store name, and the
 * address as the second line under it.
 */
package adapter;

import android.content.Context;

import bean.CollectStoreBean;

import java.util.List;

public class CollectStoreListViewAdapter extends CollectListViewAdapter<CollectStoreBean.StoreBean> {
    public CollectStoreListViewAdapter(Context context, List<CollectStoreBean.StoreBean> data) {
        super(context, data);
    }

    @Override
    String[] row(CollectStoreBean.StoreBean store) {
        return new String[]{store.getPic(), store.getStore_name(), store.getAddress()};
    }
}
