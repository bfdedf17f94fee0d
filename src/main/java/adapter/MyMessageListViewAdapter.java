/*
 * Lists messages with an avatar, title, text and time in each row. A null avatar gets the bundled
 * touxiang drawable instead of a Glide load. Any other value is loaded by Glide through
 * GlideCircleTransform.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.MessageBean;

import com.bumptech.glide.Glide;

import java.util.List;

import utils.GlideCircleTransform;

import yuanbaotaoche.com.R;

/**
 * Message rows: the sender's avatar (the default one for notices), what happened, the text, the time.
 */
public class MyMessageListViewAdapter extends BaseAdapter {
    Context context;
    List<MessageBean.DataBean> data;

    public MyMessageListViewAdapter(Context context, List<MessageBean.DataBean> data) {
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
            convertView = View.inflate(context, R.layout.item_message, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MessageBean.DataBean message = data.get(position);
        // Only a null avatar counts as missing here.
        if (message.getAvatar() == null) {
            // Clearing first cancels any load a recycled row may still have in flight; without it,
            // that load could finish later and cover the default picture.
            Glide.clear(viewHolder.iv_pic);
            viewHolder.iv_pic.setImageResource(R.drawable.touxiang);
        } else {
            // A new GlideCircleTransform is built on every bind with this adapter's context.
            Glide.with(context).load(message.getAvatar()).transform(new GlideCircleTransform(context)).into(viewHolder.iv_pic);
        }
        viewHolder.tv_title.setText(message.getTitle());
        viewHolder.tv_content.setText(message.getContent());
        // Title, content and time are set on every bind, so a recycled row never keeps the
        // previous message's text.
        viewHolder.tv_time.setText(message.getTime());
        return convertView;
    }

    class ViewHolder {
        ImageView iv_pic;
        TextView tv_title, tv_content, tv_time;
    }
}
