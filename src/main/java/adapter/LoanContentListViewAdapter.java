/*
 * Lists the progress steps of an application as two-line rows, each recycled through a holder that
 * keeps the title and time views. Every bind reads the step at that position from allData and
 * shows its title and time as given.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.LoanContentBean;

import java.util.List;

import yuanbaotaoche.com.R;

/**
 * The progress steps of one loan or insurance application.
 */
public class LoanContentListViewAdapter extends BaseAdapter {
    Context context;
    List<LoanContentBean.LoanStatusBean> allData;

    public LoanContentListViewAdapter(Context context, List<LoanContentBean.LoanStatusBean> allData) {
        this.context = context;
        this.allData = allData;
    }

    @Override
    public int getCount() {
        return allData.size();
    }

    @Override
    public Object getItem(int position) {
        return allData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_loan_content, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            // The holder is tagged only after both views are found, so a row read back through
            // getTag always has them.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_title.setText(allData.get(position).getTitle());
        viewHolder.tv_time.setText(allData.get(position).getTime());
        return convertView;
    }

    class ViewHolder {
        TextView tv_title;
        TextView tv_time;
    }
}
