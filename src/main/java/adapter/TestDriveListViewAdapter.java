/*
 * Lists stores for choosing one, showing name, address, phone and a select label that reads 已选
 * when the store's tag is set and 选择 otherwise, in one of two colors. Taps on the label go to the
 * ICoallBack1 set through setonClick1, together with the store and its position. The adapter never
 * changes tag itself, so the listener's owner must mark the choice and refresh the list.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.TestDriveBean;

import java.util.List;

import yuanbaotaoche.com.R;

/**
 * Store rows of the test drive and best price screens; the select button reports the row's data index.
 */
public class TestDriveListViewAdapter extends BaseAdapter {
    List<TestDriveBean.StoreBean> data;
    Context context;
    /**
     * Null until setonClick1 is called; taps made before then do nothing.
     */
    ICoallBack1 iCoallBack1;

    public TestDriveListViewAdapter(List<TestDriveBean.StoreBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    public interface ICoallBack1 {
        void onClickButton1(TestDriveBean.StoreBean dataBean, int position);
    }

    public void setonClick1(ICoallBack1 iCoallBack1) {
        this.iCoallBack1 = iCoallBack1;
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
            convertView = View.inflate(context, R.layout.item_testdrive_listview, null);
            convertView.setTag(viewHolder);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            viewHolder.tv_select = (TextView) convertView.findViewById(R.id.tv_select);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final TestDriveBean.StoreBean store = data.get(position);
        viewHolder.tv_name.setText(store.getStore_name());
        viewHolder.tv_address.setText(store.getAddress());
        viewHolder.tv_phone.setText(store.getPhone());
        viewHolder.tv_select.setText(store.tag ? "已选" : "选择");
        // Text and color are set on every bind, in both cases, so a recycled row never keeps the
        // previous store's selection look.
        viewHolder.tv_select.setTextColor(store.tag ? 0xff10b3bb : 0xff999999);
        // A new listener is set on each bind and replaces the one left from the row's previous
        // position, so the captured store and position always match what the row shows.
        viewHolder.tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iCoallBack1 != null) {
                    iCoallBack1.onClickButton1(store, position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_name, tv_address, tv_phone, tv_select;
    }
}
