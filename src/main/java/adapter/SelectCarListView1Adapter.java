/*
 * Feeds a ListView of letter groups, where each row shows the letter's name above a nested
 * ListView of that letter's brands. Each bind gives the nested list a new child adapter for the
 * row's brand list and then sets its height through LvHeightUtil. Tapping a brand starts
 * CarsActivity with that brand's id, name and image, all passed as string extras.
 */
package adapter;

import activity.CarsActivity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import bean.SelectCarBean;

import java.util.List;

import utils.LvHeightUtil;

import yuanbaotaoche.com.R;

public class SelectCarListView1Adapter extends BaseAdapter {
    Context context;
    List<SelectCarBean.LetterBean> data;
    int x;

    public SelectCarListView1Adapter(Context context, List<SelectCarBean.LetterBean> data) {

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
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_forum_child2_listview1, null);
            convertView.setTag(viewHolder);
            viewHolder.tv = (TextView) convertView.findViewById(R.id.tv);
            viewHolder.lv_child = (ListView) convertView.findViewById(R.id.lv_child);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv.setText(data.get(position).getLetter_name());
        // A new child adapter is built on every bind, including for recycled rows, so the nested
        // list always shows the current letter's brands.
        viewHolder.lv_child.setAdapter(new SelectCarListView1ChildAdapter(context, data.get(position).getBrand()));
        // This runs after setAdapter so the height is computed from the new brand list, not the
        // list the recycled row held before.
        LvHeightUtil.setListViewHeightBasedOnChildren(viewHolder.lv_child);
        viewHolder.lv_child.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position_child, long id) {
                Intent intent = new Intent(context, CarsActivity.class);
                // Each value is turned into a String with ""+, so a null field arrives as the text
                // "null" rather than a missing extra.
                intent.putExtra("id",""+data.get(position).getBrand().get(position_child).getId());
                intent.putExtra("name",""+data.get(position).getBrand().get(position_child).getBrand_name());
                intent.putExtra("pic",""+data.get(position).getBrand().get(position_child).getBrand_img());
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
