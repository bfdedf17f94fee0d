/*
 * Shows forums grouped under a letter heading, with one row per ForumChild2Bena.DataBean. Each row
 * holds a nested ListView of that group's forums. getView sets the heading from getLetter, gives
 * the nested list a new ForumChild2ListView1ChildAdapter and passes that list to LvHeightUtil.
 * Tapping a nested item opens CardActivity with that forum's id and name as String extras. The
 * outer row position picks the group and the inner position picks the forum.
 */
package adapter;

import activity.CardActivity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import bean.ForumChild2Bena;

import java.util.List;

import utils.LvHeightUtil;

import yuanbaotaoche.com.R;

public class ForumChild2ListView1Adapter extends BaseAdapter {

    Context context;
    List<ForumChild2Bena.DataBean> data;
    int x;

    public ForumChild2ListView1Adapter(Context context, List<ForumChild2Bena.DataBean> data) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A fresh row inflates item_forum_child2_listview1 and caches its heading and nested list
        // in the tag, and a recycled row reads them back.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_forum_child2_listview1, null);
            convertView.setTag(viewHolder);
            viewHolder.tv = (TextView) convertView.findViewById(R.id.tv);
            viewHolder.lv_child = (ListView) convertView.findViewById(R.id.lv_child);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // This call runs against whatever adapter the nested list held before (none on a fresh
        // row). The call after setAdapter below is the one that sees this row's forums.
        LvHeightUtil.setListViewHeightBasedOnChildren(viewHolder.lv_child);
        viewHolder.tv.setText(data.get(position).getLetter());
        // A new child adapter is built on every bind, so a recycled row always shows the current
        // group's forums.
        viewHolder.lv_child.setAdapter(new ForumChild2ListView1ChildAdapter(context,data.get(position).getForum()));
        LvHeightUtil.setListViewHeightBasedOnChildren(viewHolder.lv_child);
        // The listener is set again on every bind so it captures this row's position.
        // position_child indexes into getForum() of that same group. For example, outer row 2 with
        // inner item 0 sends the id and name of data.get(2).getForum().get(0).
        viewHolder.lv_child.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position_child, long id) {
                Intent intent = new Intent(context, CardActivity.class);
                intent.putExtra("id", ""+data.get(position).getForum().get(position_child).getId());
                intent.putExtra("name", ""+data.get(position).getForum().get(position_child).getForum_name());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHolder {
        public TextView tv;
        ListView lv_child;
    }

}
