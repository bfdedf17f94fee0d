/*
 * Builds the shop's category grid from two parallel lists, drawable resource ids and labels,
 * matched by index. The label list decides how many cells there are, so the id list must be at
 * least as long; otherwise binding a cell past the end of the id list throws.
 */
package adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import yuanbaotaoche.com.R;

/**
 * The shop's category grid: icon i above label i.
 */
public class ShopHead1GridViewAdapter extends BaseAdapter {
    ArrayList<Integer> ints;
    ArrayList<String> strings;
    Activity context;

    public ShopHead1GridViewAdapter(ArrayList<Integer> ints, ArrayList<String> strings, Activity context) {
        this.ints = ints;
        this.strings = strings;
        this.context = context;
    }

    @Override
    public int getCount() {
        return strings.size();
    }

    /**
     * Returns the label at this position, not the icon id.
     */
    @Override
    public Object getItem(int position) {
        return strings.get(position);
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
            convertView = View.inflate(context, R.layout.item_shop_head1, null);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
            viewHolder.tv = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Icons are set from the app's own resource ids, so no image loader is involved.
        viewHolder.iv.setImageResource(ints.get(position));
        viewHolder.tv.setText(strings.get(position));
        return convertView;
    }

    class ViewHolder {
        ImageView iv;
        TextView tv;
    }
}
