/*
 * Holds the row layout and recycling for every collection tab, leaving each subclass only to turn
 * one item into three strings. getView calls row() for the current item on each bind. It then
 * loads index 0 as a picture with Glide and sets indices 1 and 2 as text.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import yuanbaotaoche.com.R;

/**
 * Rows of a collection tab: a picture, a name and a line under it, as row() gives them.
 */
public abstract class CollectListViewAdapter<T> extends BaseAdapter {
    Context context;
    List<T> data;

    /**
     * The constructor is package-private, so only code in this package, such as the three
     * subclasses, can build one.
     */
    CollectListViewAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    /** The row's picture URL, name and second line. */
    abstract String[] row(T item);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_collect, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // row() must return at least three entries in the order picture, name, second line; a
        // shorter array throws ArrayIndexOutOfBoundsException on the reads below.
        String[] row = row(data.get(position));
        Glide.with(context).load(row[0]).centerCrop().into(viewHolder.iv_pic);
        viewHolder.tv_name.setText(row[1]);
        viewHolder.tv_content.setText(row[2]);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_pic;
        TextView tv_name, tv_content;
    }
}
