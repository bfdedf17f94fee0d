/*
 * Binds a list of parameter entries to list rows, one row per entry, with the entry's name and
 * value in two text views. The constructor keeps the caller's list by reference, so the list's
 * size and contents at each redraw decide what is shown. Row views are reused through a ViewHolder
 * stored as the row's tag.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.ParamBean;

import java.util.List;

import yuanbaotaoche.com.R;

/**
 * A car type's parameters: name and value.
 */
public class ParamListViewAdapter extends BaseAdapter {
    Context context;
    List<ParamBean.DataBean> data;

    public ParamListViewAdapter(Context context, List<ParamBean.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // The list must not be null because its size is read directly; an empty list shows no
        // rows.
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
        // Only a fresh row inflates the layout and looks up its views; a recycled row reads them
        // back from its tag, so every row built here must get that tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_param_listview, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_name.setText(data.get(position).getName());
        viewHolder.tv_value.setText(data.get(position).getValue());
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_value;
    }
}
