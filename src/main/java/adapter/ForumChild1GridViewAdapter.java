/*
 * Shows a post's pictures in a grid, choosing for each entry between a URL string and an inline
 * data URI. For entries starting with "data:", everything after the first comma is decoded from
 * Base64 and handed to Glide as bytes. Any other string goes to Glide as it is.
 */
package adapter;

import android.content.Context;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import yuanbaotaoche.com.R;

/**
 * The pictures of a post in a grid. A picture is an address or, for posted ones, a
 * "data:image/...;base64," entry.
 */
public class ForumChild1GridViewAdapter extends BaseAdapter {

    List<String> images;
    Context context;

    public ForumChild1GridViewAdapter(List<String> images, Context context) {
        this.images = images;
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_forum_child1_gridview, null);
            // The holder is tagged before iv is found; since it is the same object, filled right
            // after, recycled cells read back a complete holder.
            convertView.setTag(viewHolder);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String image = images.get(position);
        if (image.startsWith("data:")) {
            // indexOf(',') + 1 skips the header up to the first comma. If there is no comma,
            // indexOf returns -1 and decoding starts at index 0.
            Glide.with(context).load(Base64.decode(image.substring(image.indexOf(',') + 1), Base64.DEFAULT)).centerCrop().into(viewHolder.iv);
        } else {
            Glide.with(context).load(image).centerCrop().into(viewHolder.iv);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv;
    }
}
