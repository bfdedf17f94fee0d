/*
 * Drives a RecyclerView of feedback pictures, with one fixed add cell in front of the picked
 * images. Each bound view carries its adapter position as its tag. The single click listener made
 * in onCreateViewHolder reads that tag to tell the host which cell was hit: 0 means add, and n
 * means images.get(n - 1).
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jph.takephoto.model.TImage;

import java.io.File;
import java.util.ArrayList;

import yuanbaotaoche.com.R;

/**
 * A strip of picked pictures. Position 0 is the "add a picture" cell; picture i sits at i + 1.
 */
public class FeedbackRCAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener mOnItemClickListener = null;
    Context context;
    ArrayList<TImage> images;

    public FeedbackRCAdapter(Context context, ArrayList<TImage> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_width and layout_height in the item XML are
        // not applied to the root.
        View view = View.inflate(context, R.layout.item_feedback_rc, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The tag is set in onBindViewHolder, so a click reports the position from the
                    // view's latest bind.
                    mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
                }
            }
        });
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView iv = (ImageView) holder.itemView.findViewById(R.id.iv);
        // The view is re-tagged on every bind because a recycled holder may move to another
        // position.
        holder.itemView.setTag(position);
        if (position == 0) {
            iv.setImageResource(R.mipmap.tianjia);
        } else {
            // Picture i is read from images at position - 1 and loaded from its original file
            // path.
            Glide.with(context).load(new File(images.get(position - 1).getOriginalPath())).centerCrop().into(iv);
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the add cell, so an empty list still shows one cell.
        return images.size() + 1;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
