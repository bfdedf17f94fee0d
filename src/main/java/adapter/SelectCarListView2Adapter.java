/*
 * Supplies the letter index column with one TextView per letter, filled with that letter's name.
 * No ViewHolder is needed, because the inflated row is itself the TextView.
 */
package adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.SelectCarBean;

import java.util.List;

import yuanbaotaoche.com.R;

/**
 * The letter column beside the brand list.
 */
public class SelectCarListView2Adapter extends BaseAdapter {
    Activity context;
    List<SelectCarBean.LetterBean> data;

    public SelectCarListView2Adapter(Activity context, List<SelectCarBean.LetterBean> data) {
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
        // The cast below requires the root of item_letter to be a TextView; a recycled view has
        // that same root, so it is cast directly without looking anything up.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_letter, null);
        }
        ((TextView) convertView).setText(data.get(position).getLetter_name());
        return convertView;
    }
}
