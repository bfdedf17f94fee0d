/*
 * Binds a list of forum posts (ForumBean.DataBean) to ListView rows, one inflated
 * item_forum_child_listview row per post. getView reuses rows through a ViewHolder stored in the
 * view tag. On each bind it fills the text fields, loads the avatar and cover image with Glide,
 * picks icons from the post's flags and shows an image grid only when the post has pictures.
 * Tapping the avatar opens OtherPersonalActivity directly. The collect, like and reply controls
 * are forwarded to three callbacks, which a caller registers through setonClick1, setonClick2 and
 * setonClick3 before those controls are tapped.
 */
package adapter;

import activity.OtherPersonalActivity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.ForumBean;

import com.bumptech.glide.Glide;

import java.util.List;

import utils.GlideCircleTransform;

import yuanbaotaoche.com.R;

public class ForumChild1ListViewAdapter extends BaseAdapter {

    /**
     * Receives taps on the collect icon (iv_collect), with the row's post and its index in
     * allData.
     */
    public interface ICoallBack1 {
        /**    第一个按钮点击  */
        void onClickButton1(ForumBean.DataBean data, int position);
    }

    /**
     * Receives taps on the like area (ll_zan), with the row's post and its index.
     */
    public interface ICoallBack2 {
        /**    第二个按钮点击  */
        void onClickButton2(ForumBean.DataBean data, int position);
    }

    /**
     * Receives taps on the reply text (tv_huifu), with the row's post and its index.
     */
    public interface ICoallBack3 {
        /**    第三个按钮点击  */
        void onClickButton3(ForumBean.DataBean data, int position);
    }

    /**
     * Each stays null until its setonClick method runs, and getView's click handlers call them
     * without a null check, so each must be set before its control can be tapped.
     */
    ICoallBack1 icallBack1 = null;
    ICoallBack2 icallBack2 = null;
    ICoallBack3 icallBack3 = null;
    Context context;
    /**
     * Stored by reference as passed in, and getCount and every bind read it live, so a caller that
     * changes the list must call notifyDataSetChanged for the rows to follow.
     */
    List<ForumBean.DataBean> allData;

    public ForumChild1ListViewAdapter(Context context,List<ForumBean.DataBean> allData) {
        this.context = context;
        this.allData = allData;
        Log.e("sld","构造");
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

    @Override
    public int getCount() {
        return allData.size();
    }

    @Override
    public Object getItem(int position) {
        return allData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with a post when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder ;
        // A new row looks up its views once and caches them in a ViewHolder on the tag, while a
        // recycled row reuses them. Because rows are reused, every field below is reset on each
        // bind.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_forum_child_listview,null);
            convertView.setTag(viewHolder);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
            viewHolder.tv_huifu = (TextView) convertView.findViewById(R.id.tv_huifu);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_forum_name = (TextView) convertView.findViewById(R.id.tv_forum_name);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
            viewHolder.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
            viewHolder.iv_car = (ImageView) convertView.findViewById(R.id.iv_car);
            viewHolder.iv_collect = (ImageView) convertView.findViewById(R.id.iv_collect);
            viewHolder.gv = (GridView) convertView.findViewById(R.id.gv);
            viewHolder.ll_zan = (LinearLayout) convertView.findViewById(R.id.ll_zan);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Listeners are attached again on every bind because each anonymous class captures this
        // call's final position, so a recycled row opens the user of the post it now shows. The
        // user id is sent as a String by prefixing an empty string.
        viewHolder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OtherPersonalActivity.class);
                intent.putExtra("id", ""+allData.get(position).getUser_id());
                context.startActivity(intent);
            }
        });
        viewHolder.tv_title.setText(allData.get(position).getTitle());
        //Glide框架加载图片
        Glide.with(context)
                .load(allData.get(position).getUseravatar())
                .transform(new GlideCircleTransform(context))
                .into(viewHolder.iv);
        //Glide框架加载图片
        Glide.with(context)
                .load(allData.get(position).getTopic())
                .centerCrop()
                .into(viewHolder.iv_car);
        //处理收藏按钮
        if (allData.get(position).getCang() == 0) {//没收藏
            // A getCang of 0 shows the shoucang icon and any other value, for example 1, shows
            // shoucang_1. Both branches set an image, so a recycled row never keeps the previous
            // post's icon.
            viewHolder.iv_collect.setImageResource(R.mipmap.shoucang);
        } else {
            viewHolder.iv_collect.setImageResource(R.mipmap.shoucang_1);
        }
        //处理点赞按钮
        if (allData.get(position).getZan() == 0) {//没点 赞
            // Same rule for likes: a getZan of 0 gives zan and any nonzero value gives zan_1.
            viewHolder.iv_zan.setImageResource(R.mipmap.zan);
        } else {
            viewHolder.iv_zan.setImageResource(R.mipmap.zan_1);
        }
        viewHolder.tv_name.setText(allData.get(position).getUser());
        viewHolder.tv_time.setText(allData.get(position).getTime());
        viewHolder.tv_content.setText(allData.get(position).getContent());
        // Concatenating with "" turns the counts into Strings, so the setText(int) overload does
        // not treat them as string resource ids.
        viewHolder.tv_zan.setText(""+allData.get(position).getCommentlikeds());
        viewHolder.tv_huifu.setText(""+allData.get(position).getNumber());
        viewHolder.tv_forum_name.setText(""+allData.get(position).getForum());
        // The nested grid is disabled, unclickable and unfocusable on every bind, so it only
        // displays the post's pictures.
        viewHolder.gv.setEnabled(false);
        viewHolder.gv.setClickable(false);
        viewHolder.gv.setFocusable(false);
        viewHolder.gv.setPressed(false);
        // An empty image list hides the grid with GONE so it takes no space. Otherwise a new
        // ForumChild1GridViewAdapter is built from this post's images on each bind.
        if (allData.get(position).getImage().size() == 0) {
            viewHolder.gv.setVisibility(View.GONE);
        } else {
            viewHolder.gv.setVisibility(View.VISIBLE);
            viewHolder.gv.setAdapter(new ForumChild1GridViewAdapter(allData.get(position).getImage(),context));
        }
        //收藏按钮
        viewHolder.iv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collect tap: sends the post at the captured position to the first callback.
                icallBack1.onClickButton1(allData.get(position),position);
            }
        });
        //点赞
        viewHolder.ll_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like tap, made anywhere in ll_zan, goes to the second callback.
                icallBack2.onClickButton2(allData.get(position),position);
            }
        });
        //回复
        viewHolder.tv_huifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reply tap goes to the third callback.
                icallBack3.onClickButton3(allData.get(position),position);
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder{
        public TextView tv_title;
        public TextView tv_name ;
        public TextView tv_time ;
        public TextView tv_content ;
        public TextView tv_zan ;
        public TextView tv_huifu ;
        public TextView tv_forum_name ;
        public ImageView iv;
        public ImageView iv_car;
        public ImageView iv_collect;
        public ImageView iv_zan;
        GridView gv;
        LinearLayout ll_zan;
    }

}
