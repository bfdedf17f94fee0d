/*
 * Feeds a ListView with rows built from a list of hot-comment beans, filling each row from the
 * bean at that position. A row is inflated once, and its child views are cached in a ViewHolder
 * stored as the row's tag. Every later getView call on a recycled row rebinds text, icons and
 * listeners from that same list. Tapping the avatar opens OtherPersonalActivity for the row's
 * user. Taps on the like area, the reply text and the "more" text go to three callbacks set
 * separately, which should be registered before rows can be tapped.
 */
package adapter;

import activity.OtherPersonalActivity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.NewsContent2Bean;

import com.bumptech.glide.Glide;

import java.util.List;

import utils.GlideCircleTransform;

import yuanbaotaoche.com.R;

public class News2ListViewAdapter_Hot extends BaseAdapter {
    Context context;
    List<NewsContent2Bean.HotBean> hot;
    /**
     * Each callback starts null and is only replaced through its matching setonClick setter; the
     * row listeners call them directly.
     */
    ICoallBack1 icallBack1 = null;
    ICoallBack2 icallBack2 = null;
    ICoallBack3 icallBack3 = null;

    /**
     * The caller's list is kept as given, not copied, so getCount and getView always read its
     * current contents.
     */
    public News2ListViewAdapter_Hot(Context context, List<NewsContent2Bean.HotBean> hot) {
        this.context = context;
        this.hot = hot;
    }

    public void setonClick1(ICoallBack1 iBack){
        this.icallBack1 =iBack;
    }

    public void setonClick2(ICoallBack2 iBack){
        this.icallBack2 =iBack;
    }

    public void setonClick3(ICoallBack3 iBack){
        this.icallBack3 =iBack;
    }

    @Override
    public int getCount() {
        return hot.size();
    }

    @Override
    public Object getItem(int position) {
        return hot.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot in the list rather than a
        // particular comment.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means the ListView has no row to recycle, so the layout is inflated
        // and its views are looked up once. The holder is stored as the tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_news_content2_listview_hot, null);
            convertView.setTag(viewHolder);

            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_lou = (TextView) convertView.findViewById(R.id.tv_lou);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_more = (TextView) convertView.findViewById(R.id.tv_more);

            viewHolder.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
            viewHolder.tv_huifu = (TextView) convertView.findViewById(R.id.tv_huifu);
            viewHolder.tv_more = (TextView) convertView.findViewById(R.id.tv_more);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
            viewHolder.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
            viewHolder.ll_zan = (LinearLayout) convertView.findViewById(R.id.ll_zan);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //当点击查看他人用户信息
        viewHolder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OtherPersonalActivity.class);
                // The user id is turned into a String with ""+, so the receiving activity must
                // read "id" as a string extra.
                intent.putExtra("id",""+hot.get(position).getUser_id());
                context.startActivity(intent);
            }
        });

        // The avatar URL comes from the nested news object, not the bean itself, and passes
        // through GlideCircleTransform before reaching the row's image.
        Glide.with(context).load(hot.get(position).getNews().getAvatar()).transform(new GlideCircleTransform(
                context)).into(viewHolder.iv);
        viewHolder.tv_name.setText(hot.get(position).getUser());
        viewHolder.tv_lou.setText("没有数据");
        viewHolder.tv_time.setText(hot.get(position).getNews().getAdd_time());
        viewHolder.tv_content.setText(hot.get(position).getNews().getContent());

        viewHolder.tv_zan.setText(""+hot.get(position).getNews().getCommentlikeds());
        // Only a zan value of exactly 1 picks zan_1, and every other value picks zan. Both
        // branches set an icon so a recycled row never keeps the previous row's state.
        if (hot.get(position).getZan() == 1) {
            viewHolder.iv_zan.setImageResource(R.mipmap.zan_1);
        } else {
            viewHolder.iv_zan.setImageResource(R.mipmap.zan);
        }
        viewHolder.tv_huifu.setText("");

        // INVISIBLE hides the link but keeps its space. For example, reply 0 hides it, while reply
        // 3 shows it with the count 3 in its text.
        if (hot.get(position).getNews().getReply() == 0) {
            viewHolder.tv_more.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.tv_more.setVisibility(View.VISIBLE);
        }
        // The label is set even when hidden, so it is already correct if a later bind makes it
        // visible.
        viewHolder.tv_more.setText("查看更多("+hot.get(position).getNews().getReply()+")条");

        // Each forwarded tap passes the bean and its position; the adapter itself changes nothing,
        // so the receiver must update the list and redraw.
        viewHolder.ll_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                icallBack1.onClickButton1(hot.get(position),position);
            }
        });
        viewHolder.tv_huifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                icallBack2.onClickButton2(hot.get(position),position);
            }
        });
        viewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                icallBack3.onClickButton3(hot.get(position),position);
            }
        });

        return convertView;
    }

    /**
     * Holds one row's child views, filled once when the row is inflated and reused on every
     * rebind.
     */
    class ViewHolder {
        public TextView tv_name;
        public TextView tv_lou;
        public TextView tv_time;
        public TextView tv_content;
        public TextView tv_more;
        public TextView tv_zan;
        public TextView tv_huifu;
        LinearLayout ll_zan;

        public ImageView iv;
        public ImageView iv_zan;
    }
    /**
     * Each of the three interfaces carries one kind of tap, so a caller can register handlers
     * independently.
     */
    public interface ICoallBack1 {
        void onClickButton1(NewsContent2Bean.HotBean hot,int position);
    }

    public interface ICoallBack2 {
        void onClickButton2(NewsContent2Bean.HotBean hot,int position);
    }

    public interface ICoallBack3 {
        void onClickButton3(NewsContent2Bean.HotBean hot,int position);
    }
}
