/*
 * Feeds a ListView with reply rows taken from a list of data beans, using the same holder-and-tag
 * recycling as the other adapters. Each bind fills the name, avatar, time and like state, and
 * shows the layout ll only on the final row. The content text is built by joining the bean's users
 * prefix and its content, and a dark color is spanned over the content part only. Tapping the
 * avatar opens OtherPersonalActivity for the row's user. The like area and the reply text forward
 * to two callbacks set through setonClick1 and setonClick2.
 */
package adapter;

import activity.OtherPersonalActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.NewContent3Bean;

import com.bumptech.glide.Glide;

import java.util.List;

import utils.CommonUtils;
import utils.GlideCircleTransform;

import yuanbaotaoche.com.R;

public class News3ListViewAdapter extends BaseAdapter {
    Context context;
    /**
     * The caller's list is held directly, so its size and contents at bind time decide both the
     * rows and which one counts as last.
     */
    List<NewContent3Bean.DataBean> Alldata;
    ICoallBack1 icallBack1 = null;
    ICoallBack2 icallBack2 = null;

    public News3ListViewAdapter(Context context, List<NewContent3Bean.DataBean> alldata) {
        this.context = context;
        Alldata = alldata;
    }

    public void setonClick1(ICoallBack1 iBack){
        this.icallBack1 =iBack;
    }

    public void setonClick2(ICoallBack2 iBack){
        this.icallBack2 =iBack;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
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
            viewHolder.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
            viewHolder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
            viewHolder.ll_zan = (LinearLayout) convertView.findViewById(R.id.ll_zan);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // With 5 items, only position 4 shows ll. The GONE branch is needed because a row that was
        // once last can be recycled into an earlier position.
        if (position == Alldata.size()-1) {
            viewHolder.ll.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ll.setVisibility(View.GONE);
        }

        //当点击查看他人用户信息
        viewHolder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OtherPersonalActivity.class);
                intent.putExtra("id",""+Alldata.get(position).getUser_id());
                context.startActivity(intent);
            }
        });
        Log.e("sld",Alldata.get(position).getUser());
        Glide.with(context).load(Alldata.get(position).getUseravatar()).transform(new GlideCircleTransform(
                context)).into(viewHolder.iv);
        viewHolder.tv_name.setText(Alldata.get(position).getUser());

        // Only zan == 1 selects the highlighted icon; any other value resets it, and setting it in
        // both branches clears recycled state.
        if (Alldata.get(position).getZan() == 1) {
            viewHolder.iv_zan.setImageResource(R.mipmap.zan_1);
        } else {
            viewHolder.iv_zan.setImageResource(R.mipmap.zan);
        }
        viewHolder.tv_lou.setText("没有数据");
        viewHolder.tv_time.setText(Alldata.get(position).getAdd_time());

        // The users text comes first and the content follows it in one string. For users "ab" and
        // content "hi", the string is "abhi" with length 4.
        SpannableString spannableString = new SpannableString(Alldata.get(position).getUsers() + Alldata.get(position)
                .getContent());
        ForegroundColorSpan contentColorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
        // The span runs from the users length to the end, 2 to 4 in the example, so only the
        // content is recolored. The users prefix keeps the TextView's own color, and
        // EXCLUSIVE_EXCLUSIVE stops the span growing onto text inserted at either end.
        spannableString.setSpan(contentColorSpan, Alldata.get(position).getUsers().length(), spannableString
                .length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        viewHolder.tv_content.setText(spannableString);
        // The one-argument setTextSize treats its value as scaled pixels, and the value passed is
        // whatever CommonUtils.px2dip returns for 28.
        viewHolder.tv_content.setTextSize(CommonUtils.px2dip(context,28f));
        viewHolder.tv_zan.setText(""+Alldata.get(position).getCommentlikeds());

        // Both forwarded taps hand over the bean and its position; any like or reply change is
        // left to the registered receiver.
        viewHolder.ll_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                icallBack1.onClickButton1(Alldata.get(position),position);
            }
        });

        viewHolder.tv_huifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                icallBack2.onClickButton2(Alldata.get(position),position);
            }
        });
        return convertView;
    }

    /**
     * The holder caches the row's views so rebinding a recycled row needs no lookups; ll is the
     * part shown only on the final row.
     */
    class ViewHolder {
        public TextView tv_name;
        public TextView tv_lou;
        public TextView tv_time;
        public TextView tv_content;
        public TextView tv_zan;
        public TextView tv_huifu;

        LinearLayout ll;
        LinearLayout ll_zan;
        public ImageView iv_zan;
        public ImageView iv;
    }
    /**
     * Like taps and reply taps use separate interfaces, so each can be registered on its own.
     */
    public interface ICoallBack1 {
        void onClickButton1(NewContent3Bean.DataBean data,int position);
    }

    public interface ICoallBack2 {
        void onClickButton2(NewContent3Bean.DataBean data,int position);
    }
}
