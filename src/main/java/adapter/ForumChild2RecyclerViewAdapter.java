/*
 * Feeds a RecyclerView with the user's forums (ForumChild2Bena.UserForumBean), showing each name,
 * a count and a circular Glide image. Item clicks go to an optional OnItemClickListener.
 * onCreateViewHolder attaches one click listener per item view, and onBindViewHolder stores the
 * bound position in that view's tag. The listener reads the tag back when a click happens, so
 * clicks report the item the view currently shows.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bean.ForumChild2Bena;

import com.bumptech.glide.Glide;

import java.util.List;

import utils.GlideCircleTransform;

import yuanbaotaoche.com.R;

public class ForumChild2RecyclerViewAdapter extends RecyclerView.Adapter<ForumChild2RecyclerViewAdapter.MyViewHolder> {

    /**
     * When this is null, clicks are ignored, because the click handler checks it before calling.
     */
    private OnItemClickListener mOnItemClickListener = null;

    Context context;
    List<ForumChild2Bena.UserForumBean> datas;


    public ForumChild2RecyclerViewAdapter(Context context, List<ForumChild2Bena.UserForumBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_forum_child2_recyclerview, null);
        final MyViewHolder myViewHolder = new MyViewHolder(view);
        // Attached once per created view rather than per bind, so it cannot capture a position. It
        // reads the position from the tag that onBindViewHolder writes instead.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The cast expects the tag to hold the Integer written by a bind, which
                    // happens before the view is shown.
                    mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
                }
            }
        });
        return myViewHolder;
    }

    /**
     * 设置值
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Written on every bind, so a recycled view reports the position it shows now. For
        // example, a view moved from item 0 to item 7 reports 7.
        holder.itemView.setTag(position);
        // Prefixing "" turns the values into text, so numbers are not taken as resource ids by
        // setText(int).
        holder.tv_car_name.setText("" + datas.get(position).getForum_name());
        holder.tv_num.setText("" + datas.get(position).getNumbbs());
        //Glide框架加载图片
        Glide.with(context)
                .load(datas.get(position).getForum_topic())
                .transform(new GlideCircleTransform(context))
                .into(holder.imageView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 获取条目数量
     */
    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Looks up the row's views once, when the holder is created; onBindViewHolder only changes
     * what they show.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView tv_car_name;
        TextView tv_num;
        ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            imageView = (ImageView) view.findViewById(R.id.iv);
            tv_car_name = (TextView) view.findViewById(R.id.tv_car_name);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
        }
    }

    //由于不能直接调用item的点击事件，所以通过回调自定义一个点击方法
    public interface OnItemClickListener {
        /**
         * position is the adapter position stored in the tag at bind time.
         */
        void onItemClick(View view, int position);
    }

}
