/*
 * Lists the trims of a car type using rows with a cached holder. On every bind it converts price
 * and guide price from yuan to units of 10 000 with a double division. It takes an Activity, but
 * uses it only to inflate rows.
 */
package adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.ComprehensiveBean;

import java.util.List;

import yuanbaotaoche.com.R;

/**
 * The cars (trims) of a car type: name, price and guide price, in units of 10 000 yuan.
 */
public class ComprehensiveListViewAdapter extends BaseAdapter {
    Activity context;
    List<ComprehensiveBean.CarBean> data;

    public ComprehensiveListViewAdapter(Activity context, List<ComprehensiveBean.CarBean> data) {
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
            convertView = View.inflate(context, R.layout.item_comprehensive_listview, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_guide_price = (TextView) convertView.findViewById(R.id.tv_guide_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ComprehensiveBean.CarBean bean = data.get(position);
        viewHolder.tv_name.setText(bean.getCar_name());
        // For example, price 158800 shows as "15.88万", while a round value such as 200000 shows as
        // "20.0万", because that is how Java prints doubles.
        viewHolder.tv_price.setText(bean.getPrice() / 10000.0 + "万");
        // The division binds before the string joining, so guide price 169800 gives "指导价 16.98万"
        // rather than a string of digits.
        viewHolder.tv_guide_price.setText("指导价 " + bean.getGuide_price() / 10000.0 + "万");
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_price;
        TextView tv_guide_price;
    }
}
