/*
 * Lists the brands under one letter, one row per brand, with its Glide-loaded logo and its name.
 * It binds the same HotBrandBean fields as the hot-brand grid but inflates a row layout, and it
 * accepts any Context rather than only an Activity. Recycled rows get their views back from the
 * ViewHolder stored in the tag.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.SelectCarBean;

import com.bumptech.glide.Glide;

import java.util.List;

import yuanbaotaoche.com.R;

/**
 * The brands of one letter, a row each: logo and name.
 */
public class SelectCarListView1ChildAdapter extends BaseAdapter {
    Context context;
    List<SelectCarBean.HotBrandBean> data;

    public SelectCarListView1ChildAdapter(Context context, List<SelectCarBean.HotBrandBean> data) {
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
            convertView = View.inflate(context, R.layout.item_selectcar_listview1_child, null);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Glide ties the load to the lifecycle of the context it is given, so passing an Activity
        // stops pending logo loads when that activity is destroyed.
        Glide.with(context).load(data.get(position).getBrand_img()).into(viewHolder.iv);
        viewHolder.tv_name.setText(data.get(position).getBrand_name());
        return convertView;
    }

    class ViewHolder {
        ImageView iv;
        TextView tv_name;
    }
}
