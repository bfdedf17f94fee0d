/*
 * Binds comment entries to list rows: avatar, name, time, text, like count and a like icon chosen
 * by zan, plus a "more" link carrying the reply count. The header section ll is shown only on the
 * first row. Tapping the avatar opens OtherPersonalActivity for that user. The like area, the
 * reply text and the "more" link each hand the entry and its position to one of three callbacks,
 * which the owner registers through setonClick1, setonClick2 and setonClick3. These must be
 * registered before rows can be tapped, because the handlers call them without a null check.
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

public class News2ListViewAdapter_All extends BaseAdapter {
    Context context;
    List<NewsContent2Bean.DataBean> AllData;
    /**
     * All three callbacks start as null and are filled only by their setters. A setter called
     * later replaces the earlier callback.
     */
    ICoallBack1 icallBack1 = null;
    ICoallBack2 icallBack2 = null;
    ICoallBack3 icallBack3 = null;

    public News2ListViewAdapter_All(Context context, List<NewsContent2Bean.DataBean> allData) {

        this.context = context;
        AllData = allData;
    }

    public void setonClick1(ICoallBack1 iBack) {
        icallBack1 = iBack;
    }

    /**
     * Receives a tap on a row's like area, with the tapped entry and its list position.
     */
    public interface ICoallBack1 {
        void onClickButton1(NewsContent2Bean.DataBean dataBean, int position);
    }

    public void setonClick2(ICoallBack2 iBack) {
        icallBack2 = iBack;
    }

    /**
     * Receives a tap on a row's reply text, with the tapped entry and its position.
     */
    public interface ICoallBack2 {
        void onClickButton2(NewsContent2Bean.DataBean dataBean, int position);
    }

    public void setonClick3(ICoallBack3 iBack) {
        icallBack3 = iBack;
    }

    /**
     * Receives a tap on a row's "more" link, with the tapped entry and its position.
     */
    public interface ICoallBack3 {
        void onClickButton3(NewsContent2Bean.DataBean dataBean, int position);
    }

    @Override
    public int getCount() {
        return AllData.size();
    }

    @Override
    public Object getItem(int position) {
        return AllData.get(position);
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
            convertView = View.inflate(context, R.layout.item_news_content2_listview, null);
            // The tag is set before the views are looked up. This works because the tag holds the
            // same holder object that the following lines fill in.
            convertView.setTag(viewHolder);
            viewHolder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            viewHolder.tv_lou = convertView.findViewById(R.id.tv_lou);
            viewHolder.tv_time = convertView.findViewById(R.id.tv_time);
            viewHolder.tv_content = convertView.findViewById(R.id.tv_content);
            viewHolder.tv_more = convertView.findViewById(R.id.tv_more);
            viewHolder.tv_zan = convertView.findViewById(R.id.tv_zan);
            viewHolder.tv_huifu = convertView.findViewById(R.id.tv_huifu);
            viewHolder.tv_more = convertView.findViewById(R.id.tv_more);
            viewHolder.iv = convertView.findViewById(R.id.iv);
            viewHolder.iv_zan = convertView.findViewById(R.id.iv_zan);
            viewHolder.ll_zan = convertView.findViewById(R.id.ll_zan);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, OtherPersonalActivity.class);
                // The user_id is passed as a string extra under "id".
                intent.putExtra("id", AllData.get(position).getUser_id() + "");
                context.startActivity(intent);
            }
        });
        // Only position 0 shows ll, and every other row sets it to GONE. Both branches are needed
        // so that a recycled first-row view does not carry the header down the list.
        if (position == 0) {
            viewHolder.ll.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ll.setVisibility(View.GONE);
        }
        // zan == 1 gets the liked icon, and any other value gets the plain one.
        if (AllData.get(position).getZan() == 1) {
            viewHolder.iv_zan.setImageResource(R.mipmap.zan_1);
        } else {
            viewHolder.iv_zan.setImageResource(R.mipmap.zan);
        }
        Glide.with(context).load(AllData.get(position).getAvatar()).transform(new GlideCircleTransform(context)).into(viewHolder.iv);
        viewHolder.tv_name.setText(AllData.get(position).getUser());
        // These two texts are fixed for every row rather than taken from the entry.
        viewHolder.tv_lou.setText("没有数据");
        viewHolder.tv_time.setText(AllData.get(position).getAdd_time());
        viewHolder.tv_content.setText(AllData.get(position).getContent());
        viewHolder.tv_zan.setText(AllData.get(position).getCommentlikeds() + "");
        viewHolder.tv_huifu.setText("");
        // With zero replies the link is made INVISIBLE, which keeps its space in the layout,
        // whereas GONE would collapse it. Any other count shows it.
        if (AllData.get(position).getReply() == 0) {
            viewHolder.tv_more.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.tv_more.setVisibility(View.VISIBLE);
        }
        // The text is set even when the link is hidden. A reply count of 4 gives "查看更多(4)条".
        viewHolder.tv_more.setText("查看更多(" + AllData.get(position).getReply() + ")条");
        viewHolder.ll_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the current entry and position, so the owner can, for example, update
                // that entry and redraw.
                icallBack1.onClickButton1(AllData.get(position), position);
            }
        });
        viewHolder.tv_huifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                icallBack2.onClickButton2(AllData.get(position), position);
            }
        });
        viewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                icallBack3.onClickButton3(AllData.get(position), position);
            }
        });
        return convertView;
    }

    /**
     * Holds the views of one comment row so that rebinding skips the lookups.
     */
    class ViewHolder {
        public TextView tv_name;
        public TextView tv_lou;
        public TextView tv_content;
        public TextView tv_time;
        public TextView tv_zan;
        public TextView tv_huifu;
        public TextView tv_more;
        public ImageView iv_zan;
        public ImageView iv;
        LinearLayout ll;
        LinearLayout ll_zan;
    }
}
