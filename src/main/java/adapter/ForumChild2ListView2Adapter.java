/*
 * Fills a narrow index list with the letter of each board group, one cell per DataBean. Recycled
 * cells are reused and only have their text reset.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.ForumChild2Bena;

import java.util.List;

import yuanbaotaoche.com.R;

/**
 * The letter column beside the boards: one letter per group, in the groups' order.
 */
public class ForumChild2ListView2Adapter extends BaseAdapter {

    Context context;
    List<ForumChild2Bena.DataBean> data;

    public ForumChild2ListView2Adapter(Context context, List<ForumChild2Bena.DataBean> data) {
        this.context = context;
        this.data = data;
    }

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
        if (convertView == null) {
            // The root of the layout is used directly as the TextView, so it must not be wrapped
            // in another view.
            convertView = View.inflate(context, R.layout.item_forum_child2_listview2, null);
        }
        ((TextView) convertView).setText(data.get(position).getLetter());
        return convertView;
    }
}
