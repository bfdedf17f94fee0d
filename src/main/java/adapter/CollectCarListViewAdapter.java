/*
 * Fits collected cars into the shared collection row: brand picture URL, brand name, and then the
 * price as the second line, in that order.
 */
package adapter;

import android.content.Context;

import bean.CollectCarBean;

import java.util.List;

public class CollectCarListViewAdapter extends CollectListViewAdapter<CollectCarBean.CarBean> {
    public CollectCarListViewAdapter(Context context, List<CollectCarBean.CarBean> data) {
        super(context, data);
    }

    @Override
    String[] row(CollectCarBean.CarBean car) {
        return new String[]{car.getBrand_img(), car.getBrand_name(), car.getPrice()};
    }
}
