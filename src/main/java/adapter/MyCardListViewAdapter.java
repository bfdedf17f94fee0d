/*
 * Binds post rows from any list of CardBean.BbsBean or a subtype, which lets JoinListViewAdapter
 * pass its own post beans. Each row's four text views are found once, kept in a holder on the
 * view's tag, and refilled on every bind. The adapter sets no click handlers itself.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.CardBean;

import java.util.List;

import yuanbaotaoche.com.R;

/**
 * Post rows: title, start of the text, the forum and the time. The host opens the post on a tap.
 */
public class MyCardListViewAdapter extends BaseAdapter {
    Context context;
    /**
     * The wildcard makes items readable as CardBean.BbsBean, but nothing can be added to the list
     * through this field.
     */
    List<? extends CardBean.BbsBean> data;

    public MyCardListViewAdapter(Context context, List<? extends CardBean.BbsBean> data) {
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_post, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_forum = (TextView) convertView.findViewById(R.id.tv_forum);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            // The holder is tagged only after all four views are found, so a recycled row always
            // yields a complete holder.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CardBean.BbsBean bbs = data.get(position);
        viewHolder.tv_title.setText(bbs.getTitle());
        // The content is set whole; no trimming happens in this code.
        viewHolder.tv_content.setText(bbs.getContent());
        viewHolder.tv_forum.setText(bbs.getForum());
        viewHolder.tv_time.setText(bbs.getTime());
        return convertView;
    }

    class ViewHolder {
        TextView tv_title, tv_content, tv_forum, tv_time;
    }
}
