/*
 * Binds NewBean.DataBean items to rows of item_first_listview and reuses recycled rows through a
 * ViewHolder stored in the tag. Each row shows a centre-cropped image from getPlot, the title, the
 * name, the like count and the comment count. iv_zan switches between two icons depending on
 * getZan. A click on it is passed to the single ICoallBack1 registered through setonClick1, which
 * is invoked without a null check and so must be set first.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.NewBean;

import com.bumptech.glide.Glide;

import java.util.List;

import yuanbaotaoche.com.R;

/**
 * 首页展示 fristfragment  的listview 中的adapter
 */

public class FristListViewAdapter extends BaseAdapter {

    Context context;
    /**
     * The caller's list is held by reference, so edits to it take effect after
     * notifyDataSetChanged.
     */
    List<NewBean.DataBean> AllData;
    ICoallBack1 icallBack1 = null;

    public void setonClick1(ICoallBack1 iBack) {
        this.icallBack1 = iBack;
    }

    public interface ICoallBack1 {
        void onClickButton1(NewBean.DataBean bean, int position);

    }

    public FristListViewAdapter(Context context, List<NewBean.DataBean> allData) {
        this.context = context;
        this.AllData = allData;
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
        // Views are inflated and looked up only for a fresh row. Recycled rows reuse the holder
        // from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_first_listview, null);
            convertView.setTag(viewHolder);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_like = (TextView) convertView.findViewById(R.id.tv_like);
            viewHolder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
            viewHolder.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A new listener is attached on every bind, replacing the one left on a recycled view, so
        // a click reports the row's current position and item.
        viewHolder.iv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                icallBack1.onClickButton1(AllData.get(position), position);
            }
        });

        // 0 gives the zan icon and any other value gives zan_1. Setting it in both branches clears
        // the state left over from a recycled row.
        if (AllData.get(position).getZan() == 0) {
            viewHolder.iv_zan.setImageResource(R.mipmap.zan);
        } else {
            viewHolder.iv_zan.setImageResource(R.mipmap.zan_1);
        }


        //图片
        Glide.with(context).load(AllData.get(position).getPlot()).centerCrop().into(viewHolder.image);
        // Concatenating with "" makes every value a String for setText. A null title would show as
        // the text "null".
        viewHolder.title.setText("" + AllData.get(position).getTitle());
        //点赞数
        viewHolder.tv_like.setText("" + AllData.get(position).getLikeds());

        viewHolder.tv_name.setText("" + AllData.get(position).getName());

        //评论数
        viewHolder.tv_message.setText("" + AllData.get(position).getComment());

        return convertView;
    }

    /**
     * Caches the six child views of one inflated row.
     */
    class ViewHolder {
        public ImageView image;
        public ImageView iv_zan;
        public TextView title;
        public TextView tv_name;
        public TextView tv_like;
        public TextView tv_message;
    }
}
