/*
 * Binds car types to rows of item_car_listview, each showing the brand picture, brand name and
 * price. Row views are recycled through a ViewHolder kept in the view's tag. The adapter reads the
 * caller's list directly, so the caller changes it and calls notifyDataSetChanged.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.CarsBean;

import com.bumptech.glide.Glide;

import java.util.List;

import yuanbaotaoche.com.R;

/**
 * Car types, a row each: picture, name and price range.
 */
public class CarListViewAdapter extends BaseAdapter {
    Context context;
    /**
     * The wildcard lets a list of any CarTypeBean subtype be shown; the adapter only reads from
     * it.
     */
    List<? extends CarsBean.CarTypeBean> data;

    public CarListViewAdapter(Context context, List<? extends CarsBean.CarTypeBean> data) {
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
        // The row id is the position, so it is not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are inflated and looked up only for a new row; a recycled row reuses the holder
        // from its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_car_listview, null);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CarsBean.CarTypeBean bean = data.get(position);
        // Glide ties each load to its ImageView, so a recycled row's earlier load gives way to the
        // new picture.
        Glide.with(context).load(bean.getBrand_img()).into(viewHolder.iv);
        viewHolder.tv_name.setText(bean.getBrand_name());
        // The price is shown exactly as the bean gives it, without formatting.
        viewHolder.tv_price.setText(bean.getPrice());
        return convertView;
    }

    class ViewHolder {
        ImageView iv;
        TextView tv_name;
        TextView tv_price;
    }
}
