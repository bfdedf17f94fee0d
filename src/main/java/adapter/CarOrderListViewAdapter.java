/*
 * Backs the car orders list: each row is inflated once, its child views are cached in a ViewHolder
 * kept as the row's tag, and every bind refills them from the OrderBean at that position. The list
 * is kept by reference and never copied or edited here, so the host changes it and calls
 * notifyDataSetChanged for new rows to show.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.CarOrderBean;

import com.bumptech.glide.Glide;

import java.util.List;

import yuanbaotaoche.com.R;

/**
 * Rows of the car orders list: car, store, pick-up time, total and state.
 */
public class CarOrderListViewAdapter extends BaseAdapter {
    Context context;
    List<CarOrderBean.OrderBean> data;

    public CarOrderListViewAdapter(Context context, List<CarOrderBean.OrderBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so they do not stay with an order when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_carorder, null);
            // The holder is tagged before its fields are found, which works because it is the same
            // object that gets filled just below and later read back by getTag.
            convertView.setTag(viewHolder);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            viewHolder.tv_store = (TextView) convertView.findViewById(R.id.tv_store);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CarOrderBean.OrderBean order = data.get(position);
        // A load is started on every bind, so a recycled row's request is replaced and it does not
        // keep showing the previous order's brand picture.
        Glide.with(context).load(order.getBrand_img()).into(viewHolder.iv);
        viewHolder.tv_name.setText(order.getBrand_name() + " " + order.getCar_name());
        viewHolder.tv_state.setText(order.getState());
        viewHolder.tv_store.setText(order.getStore_name());
        viewHolder.tv_time.setText("提车时间：" + order.getTime());
        // Example: number 2 and total 300000 give "共2辆  ¥:300000"; the total is shown as given,
        // not scaled.
        viewHolder.tv_money.setText("共" + order.getNumber() + "辆  ¥:" + order.getTotal());
        return convertView;
    }

    class ViewHolder {
        ImageView iv;
        TextView tv_name, tv_state, tv_store, tv_time, tv_money;
    }
}
