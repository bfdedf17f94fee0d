/*
 * Binds one group's forums (ForumChild2Bena.DataBean.ForumBean) into rows of a nested list. Each
 * row caches its views in a ViewHolder, loads the forum image as a circle with Glide, and shows
 * the forum name, today's count in parentheses and the total count after a fixed label.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.ForumChild2Bena;

import com.bumptech.glide.Glide;

import java.util.List;

import utils.GlideCircleTransform;

import yuanbaotaoche.com.R;

public class ForumChild2ListView1ChildAdapter extends BaseAdapter {

    Context context;
    /**
     * Held by reference as given to the constructor, and getCount, getItem and getView all read it
     * directly.
     */
    List<ForumChild2Bena.DataBean.ForumBean> forum;

    public ForumChild2ListView1ChildAdapter(Context context, List<ForumChild2Bena.DataBean.ForumBean> forum) {
        this.context = context;
        this.forum = forum;
    }

    @Override
    public int getCount() {
        return forum.size();
    }

    @Override
    public Object getItem(int position) {
        return forum.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A fresh row inflates item_forum_child2_listview1_child and caches its four views, and a
        // recycled row reuses them from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_forum_child2_listview1_child, null);
            convertView.setTag(viewHolder);
            viewHolder.tv_car_name = (TextView) convertView.findViewById(R.id.tv_car_name);
            viewHolder.tv_new_num = (TextView) convertView.findViewById(R.id.tv_new_num);
            viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //Glide框架加载图片
        Glide.with(context)
                .load(forum.get(position).getForum_topic())
                .transform(new GlideCircleTransform(context))
                .into(viewHolder.iv);

        // Every text view is set on each bind, so no value carries over from the forum a recycled
        // row showed before.
        viewHolder.tv_car_name.setText(forum.get(position).getForum_name());
        // String concatenation turns the count into text, so a todaybbs of 5 shows as "(5)".
        viewHolder.tv_new_num.setText("(" + forum.get(position).getTodaybbs() + ")");
        // The total is shown after the fixed label, so a numbbs of 120 shows as "帖子 : 120".
        viewHolder.tv_num.setText("帖子 : " + forum.get(position).getNumbbs());

        return convertView;
    }

    class ViewHolder {
        public TextView tv_car_name;
        public TextView tv_new_num;
        public TextView tv_num;
        ImageView iv;
    }

}
