/*
 * Lists the replies of a forum thread (ForumDetailBean.BbsReplyBean) below one extra header row.
 * Position 0 is an empty item_kong header, and each later position p shows reply p - 1, so
 * getCount, getItem, getItemId and getView all shift by one. Reply rows are recycled through a
 * ViewHolder and show the author, time, text, like count and icon, plus a "more" link when the
 * reply has sub-replies. Tapping the avatar opens OtherPersonalActivity. The like area, reply text
 * and more link are forwarded to three callbacks registered through setonClick1, setonClick2 and
 * setonClick3, each given the reply and its index in allBbs_reply.
 */
package adapter;

import activity.OtherPersonalActivity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.ForumDetailBean;

import com.bumptech.glide.Glide;

import java.util.List;

import utils.GlideCircleTransform;

import yuanbaotaoche.com.R;

public class ForumDetailListViewAdapter extends BaseAdapter {

    /**
     * Receives taps on the like area (ll_zan).
     */
    public interface ICoallBack1 {
        /**    第一个按钮点击  */
        void onClickButton1(ForumDetailBean.BbsReplyBean data, int position);
    }

    /**
     * Receives taps on the reply text (tv_huifu).
     */
    public interface ICoallBack2 {
        /**    第二个按钮点击  */
        void onClickButton2(ForumDetailBean.BbsReplyBean data, int position);
    }

    /**
     * Receives taps on the "more" link (tv_more).
     */
    public interface ICoallBack3 {
        /**    第三个按钮点击  */
        void onClickButton3(ForumDetailBean.BbsReplyBean data, int position);
    }

    /**
     * Each stays null until its setonClick method runs, and the click handlers call them without a
     * null check, so each must be set before its control is tapped.
     */
    ICoallBack1 icallBack1 = null;
    ICoallBack2 icallBack2 = null;
    ICoallBack3 icallBack3 = null;
    Context context;
    List<ForumDetailBean.BbsReplyBean> allBbs_reply;

    public ForumDetailListViewAdapter(Context context, List<ForumDetailBean.BbsReplyBean> allBbs_reply) {
        this.context = context;
        this.allBbs_reply = allBbs_reply;
    }

    //设置接口回调
    public void setonClick1(ICoallBack1 iBack) {
        icallBack1 = iBack;
    }

    //设置接口回调
    public void setonClick2(ICoallBack2 iBack) {
        icallBack2 = iBack;
    }

    //设置接口回调
    public void setonClick3(ICoallBack3 iBack) {
        icallBack3 = iBack;
    }

    /**
     * 0  头布局
     * 1   条目
     */
    @Override
    public int getViewTypeCount() {
        // With two types, ListView recycles header and reply rows separately. A convertView handed
        // to the TYPE_REPLY branch therefore came from a reply row and carries a ViewHolder tag.
        return 2;
    }

    /**
     * 重写这个返回list条目的类型下标来实现多条目
     */
    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header. With 3 replies, positions 1 to 3 are reply rows.
        if (position == 0) {
            return TYPE_TITLE;
        } else {
            return TYPE_REPLY;
        }
    }

    @Override
    public int getCount() {
        // One more than the reply count, for the header, so an empty reply list still gives one
        // row.
        return allBbs_reply.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Shifts past the header, so position 1 returns reply 0.
        return allBbs_reply.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the same shift, which gives the header row an id of -1.
        return position - 1;
    }

    public static final int TYPE_TITLE = 0;
    public static final int TYPE_REPLY = 1;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_TITLE:
                // The header is inflated fresh on every call and the passed convertView is
                // ignored. It needs no holder because nothing in it is bound.
                convertView = View.inflate(context, R.layout.item_kong, null);
                Log.e("dddddddd", "0000000000000000");
                break;
            case TYPE_REPLY:
                Log.e("dddddddd", "111111111111111");
                // A new reply row inflates item_forum_detail_listview and caches its views, and a
                // recycled reply row takes them from the tag.
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = View.inflate(context, R.layout.item_forum_detail_listview, null);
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
                // Set again on every bind so it captures this row's position. position - 1 selects
                // the reply whose user id is sent.
                viewHolder.iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, OtherPersonalActivity.class);
                        intent.putExtra("id", "" + allBbs_reply.get(position - 1).getUser_id());
                        context.startActivity(intent);
                    }
                });
                // If an exception is thrown while starting the Glide load, it is printed and the
                // row's text below is still bound.
                try {
                    //Glide框架加载图片
                    Glide.with(context)
                            .load(allBbs_reply.get(position - 1).getUseravatar())
                            .transform(new GlideCircleTransform(context))
                            .into(viewHolder.iv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                viewHolder.tv_name.setText(allBbs_reply.get(position - 1).getUser());
                // tv_lou always gets this fixed string, not a value taken from the reply.
                viewHolder.tv_lou.setText("没有数据");
                viewHolder.tv_time.setText(allBbs_reply.get(position - 1).getTime());
                viewHolder.tv_content.setText(allBbs_reply.get(position - 1).getContent());
                viewHolder.tv_zan.setText("" + allBbs_reply.get(position - 1).getCommentlikeds());
                if (allBbs_reply.get(position - 1).getZan() == 0) {
                    viewHolder.iv_zan.setImageResource(R.mipmap.zan);
                } else {
                    viewHolder.iv_zan.setImageResource(R.mipmap.zan_1);
                }
                // The reply label is cleared on each bind, but it still receives the reply tap set
                // below.
                viewHolder.tv_huifu.setText("");
                if (allBbs_reply.get(position - 1).getReplynum() == 0) {
                    // INVISIBLE hides the link but keeps its space, so reply rows have the same
                    // layout with or without sub-replies. The text is still updated, so a replynum
                    // of 4 gives "查看更多(4)条".
                    viewHolder.tv_more.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.tv_more.setVisibility(View.VISIBLE);
                }
                viewHolder.tv_more.setText("查看更多("+allBbs_reply.get(position - 1).getReplynum()+")条");
                //点赞按钮
                viewHolder.ll_zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index passed to each callback is already shifted, so it indexes
                        // allBbs_reply directly rather than the ListView position.
                        icallBack1.onClickButton1(allBbs_reply.get(position - 1), position - 1);
                    }
                });
                //回复按钮
                viewHolder.tv_huifu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        icallBack2.onClickButton2(allBbs_reply.get(position - 1), position - 1);
                    }
                });
                //查看更多
                viewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        icallBack3.onClickButton3(allBbs_reply.get(position - 1), position - 1);
                    }
                });
                break;
        }
        return convertView;
    }

    /**
     * Caches a reply row's views so findViewById runs only when a reply row is first inflated.
     */
    class ViewHolder {
        public TextView tv_name;
        public TextView tv_lou;
        public TextView tv_time;
        public TextView tv_content;
        public TextView tv_zan;
        public TextView tv_huifu;
        public TextView tv_more;
        public ImageView iv;
        public ImageView iv_zan;
        LinearLayout ll_zan;
    }
}
