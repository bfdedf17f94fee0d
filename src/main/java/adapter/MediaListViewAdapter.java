/*
 * Lists a car type's videos as rows of cover picture, title and length, with a holder cached in
 * the row's tag so findViewById runs only once per row. Glide loads the cover from the pic URL and
 * crops it to fill the ImageView.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.MediaBean;

import com.bumptech.glide.Glide;

import java.util.List;

import yuanbaotaoche.com.R;

/**
 * A car type's videos: cover, title and length.
 */
public class MediaListViewAdapter extends BaseAdapter {
    Context context;
    List<MediaBean.VideoBean> data;

    public MediaListViewAdapter(Context context, List<MediaBean.VideoBean> data) {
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
            convertView = View.inflate(context, R.layout.item_media_listview, null);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MediaBean.VideoBean bean = data.get(position);
        // Loading on every bind replaces any pending cover in a recycled row, so a fast scroll
        // does not leave the previous video's picture.
        Glide.with(context).load(bean.getPic()).centerCrop().into(viewHolder.iv);
        viewHolder.tv_title.setText(bean.getTitle());
        // The time is shown exactly as the bean gives it; this code does no formatting.
        viewHolder.tv_time.setText(bean.getTime());
        return convertView;
    }

    class ViewHolder {
        ImageView iv;
        TextView tv_title;
        TextView tv_time;
    }
}
