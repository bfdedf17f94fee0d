/*
 * Shows search hits as list rows, each with a picture loaded by Glide, a title and a detail line.
 * Rows come from the list given to the constructor, which stays shared with the caller. Row views
 * are recycled through a ViewHolder kept as each row's tag.
 */
package adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.SearchBean;

import com.bumptech.glide.Glide;

import java.util.List;

import yuanbaotaoche.com.R;

/**
 * Search hits: picture, title and a line of detail.
 */
public class SearchListViewAdapter extends BaseAdapter {
    Activity context;
    List<SearchBean.DataBean> data;

    public SearchListViewAdapter(Activity context, List<SearchBean.DataBean> data) {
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
        // A null convertView means there is no row to reuse: the layout is inflated once, the
        // three views are cached in the holder, and the row is tagged with that holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_search, null);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Loading is requested on every bind, recycled rows included, so a reused image view is
        // pointed at this position's picture; centerCrop scales the picture to fill the view and
        // trims what overflows.
        Glide.with(context).load(data.get(position).getPic()).centerCrop().into(viewHolder.iv);
        viewHolder.tv_title.setText(data.get(position).getTitle());
        viewHolder.tv_info.setText(data.get(position).getInfo());
        return convertView;
    }

    class ViewHolder {
        ImageView iv;
        TextView tv_title;
        TextView tv_info;
    }
}
