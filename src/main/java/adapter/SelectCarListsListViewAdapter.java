/*
 * Shows the car types of a brand, each row with its name, its price and a check icon that is
 * visible only for entries whose tag flag is set. The adapter only reads tag. To move the tick,
 * the owner of the list must change tag on the shared objects and then refresh the adapter.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.CarListsBean;

import java.util.List;

import yuanbaotaoche.com.R;

/**
 * Car type rows of a brand; the marked one (tag) shows a tick.
 */
public class SelectCarListsListViewAdapter extends BaseAdapter {
    Context context;
    List<CarListsBean.CarBean> data;

    public SelectCarListsListViewAdapter(Context context, List<CarListsBean.CarBean> data) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_select_car_list, null);
            // The holder is tagged before its fields are filled; this works because the tag holds
            // the same object, which is complete before the row is bound.
            convertView.setTag(viewHolder);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_name.setText(data.get(position).getBrand_name());
        viewHolder.tv_price.setText(data.get(position).getPrice());
        // INVISIBLE rather than GONE keeps the icon's space, so the row's layout does not shift
        // when the tick appears or disappears.
        viewHolder.iv_check.setVisibility(data.get(position).tag ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    class ViewHolder {
        TextView tv_name, tv_price;
        ImageView iv_check;
    }
}
