/*
 * Lists store offers with a recycled row and holder. The three TextViews are looked up once per
 * inflated row. Every bind then writes the title, the store with its end time, and the price from
 * the DataBean at that position.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.CheapBean;

import java.util.List;

import yuanbaotaoche.com.R;

/**
 * The stores' offers on a car type: title, store, price and end date.
 */
public class CheapListViewAdapter extends BaseAdapter {
    Context context;
    List<CheapBean.DataBean> data;

    public CheapListViewAdapter(Context context, List<CheapBean.DataBean> data) {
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
            convertView = View.inflate(context, R.layout.item_cheap_listview, null);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CheapBean.DataBean bean = data.get(position);
        viewHolder.tv_title.setText(bean.getTitle());
        // Store name and end time share one view, joined by two spaces and 截止 (until).
        viewHolder.tv_name.setText(bean.getStore_name() + "  截止" + bean.getEnd_time());
        // The price is divided as a double to show units of 10 000. For example, 125000 becomes
        // "12.5万", and 100000 prints as "10.0万" because Java keeps the trailing .0.
        viewHolder.tv_price.setText(bean.getPrice() / 10000.0 + "万");
        return convertView;
    }

    class ViewHolder {
        TextView tv_title;
        TextView tv_name;
        TextView tv_price;
    }
}
