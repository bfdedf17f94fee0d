/*
 * Binds MyLoanBean.LoanBean records to item_loan rows, and caches each row's child views in a
 * ViewHolder stored in the row's tag. Each bind shows the bank picture and name, the getStatue
 * text twice, the add time and the loan ceiling after a fixed label. getStatues selects the row's
 * actions. In state 1, tv_1 opens LoanContentActivity for the record and tv_2 shows a toast. In
 * every other state tv_1 is hidden and tv_2 has no listener.
 */
package adapter;

import activity.LoanContentActivity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.MyLoanBean;

import com.bumptech.glide.Glide;

import java.util.List;

import utils.ShowToast;

import yuanbaotaoche.com.R;

/**
 * 贷款listview 中的adapter
 */

public class LoanListViewAdapter extends BaseAdapter{
    Context context;
    /**
     * The list is taken by reference from the constructor and never copied.
     */
    List<MyLoanBean.LoanBean> allData;

    public LoanListViewAdapter(Context context, List<MyLoanBean.LoanBean> allData) {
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
        // The item id is simply the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
       ViewHolder viewHolder;
        if(convertView==null){
            convertView=View.inflate(context, R.layout.item_loan,null);
            // The ViewHolder constructor looks up all nine child views. Storing it in the tag lets
            // later binds of a recycled row skip those lookups.
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }


        //头像
        Glide.with(context).load(allData.get(position).getPic()).centerCrop().into(viewHolder.iv_pic);
        //名字
        viewHolder.tv_name.setText(allData.get(position).getBank_name());
        // tv_jindu1 and tv_jindu2 both receive the same getStatue value.
        viewHolder.tv_jindu1.setText(allData.get(position).getStatue());
        viewHolder.tv_jindu2.setText(allData.get(position).getStatue());
        //时间
        viewHolder.tv_time.setText(allData.get(position).getAddtime());
        //价格
        viewHolder.tv_money.setText("贷款金额 ："+allData.get(position).getLoanceiling());

        // Only statues 1 shows tv_1 and the view-progress and cancel actions. Any other value
        // hides tv_1 and labels tv_2 with 已前往. Visibility and tv_2's listener are set in both
        // branches because rows are recycled.
        if(allData.get(position).getStatues()==1){
            viewHolder.tv_1.setVisibility(View.VISIBLE);
            // The tv_1 and tv_2 labels are rewritten for state 1 on every bind, so a recycled row
            // from another state is relabelled.
            viewHolder.tv_1.setText("查看进度");
            viewHolder.tv_2.setText("取消申请");
            // A new listener is created on each bind, so the captured position matches the row's
            // current record.
            viewHolder.tv_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LoanContentActivity.class);
                    // The id goes to LoanContentActivity as a String extra under the key "id".
                    intent.putExtra("id", "" + allData.get(position).getId());
                    context.startActivity(intent);

                }
            });

            viewHolder.tv_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In state 1, tv_2 only shows a toast.
                    ShowToast.showToast("取消申请");
                }
            });

        }else{
            viewHolder.tv_1.setVisibility(View.GONE);
            viewHolder.tv_2.setText("已前往");
            viewHolder.tv_2.setOnClickListener(null);
        }




        return convertView;
    }

    /**
     * Holds one row's root view and the child views found in it.
     */
    class ViewHolder {
        public View rootView;
        public ImageView iv_pic;
        public TextView tv_title;
        public TextView tv_time;
        public TextView tv_name;
        public TextView tv_money;
        public TextView tv_jindu1;
        public TextView tv_jindu2;
        public TextView tv_1;
        public TextView tv_2;

        /**
         * Every lookup runs against the given root, which is expected to come from item_loan.
         */
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_name = (TextView) rootView.findViewById(R.id.tv_name);
            this.tv_jindu1 = (TextView) rootView.findViewById(R.id.tv_jindu1);
            this.iv_pic = (ImageView) rootView.findViewById(R.id.iv_pic);
            this.tv_title = (TextView) rootView.findViewById(R.id.tv_title);
            this.tv_money = (TextView) rootView.findViewById(R.id.tv_money);
            this.tv_jindu2 = (TextView) rootView.findViewById(R.id.tv_jindu2);
            this.tv_time = (TextView) rootView.findViewById(R.id.tv_time);
            this.tv_1 = (TextView) rootView.findViewById(R.id.tv_1);
            this.tv_2 = (TextView) rootView.findViewById(R.id.tv_2);
        }
    }
}
