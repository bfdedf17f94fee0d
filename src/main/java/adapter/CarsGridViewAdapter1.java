/*
 * Shows one filter group's options as text cells in a grid, reading each option's name and tag
 * flag on every bind. The subclasses only narrow the list type, so every group draws the same way.
 * A change to tag shows only after the adapter redraws.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.MoreSelectCarBean;

import java.util.List;

import yuanbaotaoche.com.R;

/**
 * The options of a filter group (here price), a cell each; a chosen one (tag) is highlighted.
 */
public class CarsGridViewAdapter1 extends BaseAdapter {
    /**
     * The wildcard lets the subclasses pass lists of their own ValueBean subtypes.
     */
    List<? extends MoreSelectCarBean.ValueBean> data;
    Context context;

    public CarsGridViewAdapter1(List<? extends MoreSelectCarBean.ValueBean> data, Context context) {
        this.data = data;
        this.context = context;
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
            convertView = View.inflate(context, R.layout.item_cars_gridview, null);
        }
        // The root of item_cars_gridview must itself be a TextView, or this cast fails.
        TextView tv = (TextView) convertView;
        tv.setText(data.get(position).getName());
        // Background and text colour are both set on every bind because a recycled cell may still
        // carry the other state. An untagged cell gets the fixed colour 0xff8c8c8c.
        tv.setBackgroundResource(data.get(position).tag ? R.drawable.tv_bg3 : R.drawable.tv_bg);
        tv.setTextColor(data.get(position).tag ? Color.WHITE : 0xff8c8c8c);
        return convertView;
    }
}
