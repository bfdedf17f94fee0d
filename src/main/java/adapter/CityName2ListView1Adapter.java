/*
 * Lists a province's cities as plain text rows, one per CityBean, reusing any row view passed back
 * in. It inflates the same item_city layout that the province picker uses for province names.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.CityBean2;

import java.util.List;

import yuanbaotaoche.com.R;

/**
 * The cities of a province, a name a row.
 */
public class CityName2ListView1Adapter extends BaseAdapter {
    Context context;
    List<CityBean2.CityBean> data;

    public CityName2ListView1Adapter(Context context, List<CityBean2.CityBean> data) {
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
        if (convertView == null) {
            // The root of item_city is cast straight to TextView, so that layout must stay a bare
            // TextView for both adapters that use it.
            convertView = View.inflate(context, R.layout.item_city, null);
        }
        ((TextView) convertView).setText(data.get(position).getCityName());
        return convertView;
    }
}
