/*
 * Binds a list of ForumDetailMoreBean.DataBean reply records to rows inflated from
 * item_news_content3_listview, and reuses recycled rows through a ViewHolder kept in each row's
 * tag. Each row shows a circle-cropped avatar, the user, the time, counts and a content line made
 * of getUsers() followed by getContent(). Clicks on ll_zan and tv_huifu are passed out through
 * ICoallBack1 and ICoallBack2. getView calls these without a null check, so setonClick1 and
 * setonClick2 need to be called before those views can be clicked. A click on the avatar opens
 * OtherPersonalActivity directly.
 */
package adapter;

import activity.OtherPersonalActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.ForumDetailMoreBean;

import com.bumptech.glide.Glide;

import java.util.List;

import utils.CommonUtils;
import utils.GlideCircleTransform;

import yuanbaotaoche.com.R;

/**
 * 版块详情更多回复adapter
 */
public class ForumDetailMoreListViewAdapter extends BaseAdapter {

    Context context;
    /**
     * The caller's list is kept by reference, not copied. Changing it and then calling
     * notifyDataSetChanged changes what getCount, getItem and getView see.
     */
    List<ForumDetailMoreBean.DataBean> Alldata;
    /**
     * Stays null until setonClick1 is called, and the same holds for icallBack2 with setonClick2.
     */
    ICoallBack1 icallBack1 = null;
    ICoallBack2 icallBack2 = null;

    public ForumDetailMoreListViewAdapter(Context context, List<ForumDetailMoreBean.DataBean> alldata) {
        this.context = context;
        Alldata = alldata;

    }

    public void setonClick1(ICoallBack1 iBack) {
        this.icallBack1 = iBack;
    }

    public interface ICoallBack1 {
        void onClickButton1(ForumDetailMoreBean.DataBean bean, int position);
    }

    public void setonClick2(ICoallBack2 iBack) {
        this.icallBack2 = iBack;
    }

    public interface ICoallBack2 {
        void onClickButton2(ForumDetailMoreBean.DataBean bean, int position);
    }

    @Override
    public int getCount() {
        return Alldata.size();
    }

    @Override
    public Object getItem(int position) {
        return Alldata.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so a given item gets a different id once items before it
        // are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated and its views looked up only when the ListView has no recycled view to
        // offer. Otherwise the cached holder is taken back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_news_content3_listview, null);
            convertView.setTag(viewHolder);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_lou = (TextView) convertView.findViewById(R.id.tv_lou);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
            viewHolder.tv_huifu = (TextView) convertView.findViewById(R.id.tv_huifu);
            viewHolder.ll_zan = (LinearLayout) convertView.findViewById(R.id.ll_zan);
            viewHolder.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
            viewHolder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Only the last row shows ll. With 5 items only position 4 shows it. The GONE branch is
        // needed because a recycled view may have been the last row before.
        if (position == Alldata.size() - 1) {
            viewHolder.ll.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ll.setVisibility(View.GONE);
        }

        // A zan value of 0 selects the zan icon, and any other value selects zan_1. Both branches
        // set an image, so a recycled row never keeps the previous icon.
        if (Alldata.get(position).getZan() == 0) {
            viewHolder.iv_zan.setImageResource(R.mipmap.zan);
        } else {
            viewHolder.iv_zan.setImageResource(R.mipmap.zan_1);
        }
        // Glide loads the avatar URL into iv with a circle transform. When the same ImageView is
        // reused, Glide replaces its earlier request for that view.
        Glide.with(context).load(Alldata.get(position).getUseravatar()).transform(new GlideCircleTransform(context)).into(viewHolder.iv);
        viewHolder.tv_name.setText(Alldata.get(position).getUser());
        // tv_lou always gets this fixed text and never a value from the bean.
        viewHolder.tv_lou.setText("没有数据");
        viewHolder.tv_time.setText(Alldata.get(position).getTime());
        //ssb_content  之前的数据
        SpannableString ssb_content = new SpannableString(Alldata.get(position).getUsers() + Alldata.get(position).getContent());
        //users   别人的数据
        ssb_content.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), Alldata.get(position).getUsers().length(), ssb_content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The colour span runs from the length of getUsers() to the end, so only the getContent()
        // part is coloured and the users prefix keeps the TextView's own colour. For example, a
        // 3-character users string and 5-character content give a span over indices 3 to 8.
        viewHolder.tv_content.setText(ssb_content);
        viewHolder.tv_content.setTextSize(CommonUtils.px2dip(context, 28));
        // Prefixing "" turns the int into a String. Passing an int straight to setText would treat
        // it as a string resource id.
        viewHolder.tv_zan.setText("" + Alldata.get(position).getCommentlikeds());
        viewHolder.tv_huifu.setText("" + Alldata.get(position).getReplynum());

        // 设置监听点赞评论监听
        viewHolder.ll_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is recreated on every bind, so the captured position always matches
                // the row's current item. The bean is read from Alldata at click time.
                icallBack1.onClickButton1(Alldata.get(position), position);
            }
        });

        viewHolder.tv_huifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                icallBack2.onClickButton2(Alldata.get(position), position);
            }
        });


        viewHolder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target activity receives the user id as a String extra under the key "id".
                Intent intent = new Intent(context, OtherPersonalActivity.class);
                intent.putExtra("id", "" + Alldata.get(position).getUser_id());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Holds the looked-up child views, so findViewById runs once per inflated row rather than on
     * every bind.
     */
    class ViewHolder {
        public ImageView iv_zan;
        public ImageView iv;
        public TextView tv_name;
        public TextView tv_lou;
        public TextView tv_time;
        public TextView tv_content;
        public TextView tv_zan;
        public TextView tv_huifu;
        LinearLayout ll;
        LinearLayout ll_zan;
    }

}
