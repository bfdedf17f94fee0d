/*
 * Binds the user's saved addresses to a list, one row each, showing the contact, the phone, the
 * full address and a check mark on the default entry. Tapping edit opens ChangeAddressActivity
 * with the address id. Delete calls web_delete_address and, if the status is "1", removes the row
 * locally. Tapping the check on a non-default row calls web_address_defult and posts "change" on
 * EventBus. The data list is held by reference and changed in place, and the keys and values lists
 * are emptied and refilled by whichever handler sends the next request.
 */
package adapter;

import activity.ChangeAddressActivity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.BaseBean;
import bean.MyAddressBean;

import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;
import utils.ShowToast;

import yuanbaotaoche.com.R;

public class MyAddressAdapter extends BaseAdapter {
    /**
     * The caller's own list object is stored here, not a copy, so a successful delete also removes
     * the entry from the list the caller holds.
     */
    List<MyAddressBean.AddressBean> data;
    private Context mContext;
    /**
     * Parallel request parameters: index i of keys names the value at index i of values. Each
     * handler clears both and adds one "id" pair, so a request never carries leftovers from an
     * earlier click.
     */
    ArrayList<String> keys = new ArrayList<>();
    ArrayList<String> values = new ArrayList<>();

    public MyAddressAdapter(List<MyAddressBean.AddressBean> data, Context mContext) {
        this.data = data;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // The count is read live from data, so after a delete the list is one row shorter on the
        // next redraw.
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
        View view;

        ViewHolder viewHolder;
        // A fresh row is inflated only when there is no recycled view. Its views are found once
        // and cached in a ViewHolder stored as the tag, so a recycled row skips the lookups.
        if (convertView == null) {
            view = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.item_my_address, null);
            viewHolder = new ViewHolder();
            viewHolder.yv_name = view.findViewById(R.id.yv_name);
            viewHolder.tv_num = view.findViewById(R.id.tv_num);
            viewHolder.tv_address = view.findViewById(R.id.tv_address);
            viewHolder.iv_check = view.findViewById(R.id.iv_check);
            viewHolder.tv_check = view.findViewById(R.id.tv_check);
            viewHolder.ll_xiugai = view.findViewById(R.id.ll_xiugai);
            viewHolder.ll_shanchu = view.findViewById(R.id.ll_shanchu);
            viewHolder.ll_check = view.findViewById(R.id.ll_check);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only is_default == 1 gets the check icon and teal text, and every other value gets the
        // plain look. Both branches set icon and colour because a recycled row keeps whatever the
        // previous row set.
        if (data.get(position).getIs_default() == 1) {
            viewHolder.iv_check.setImageResource(R.mipmap.gou_2);
            viewHolder.tv_check.setTextColor(0xff10b3bb);
        } else {
            viewHolder.iv_check.setImageResource(R.mipmap.wei1);
            viewHolder.tv_check.setTextColor(0xff333333);
        }
        // The four parts are joined with no separator, in the order province, city, area, then the
        // street address.
        viewHolder.tv_address.setText(data.get(position).getProvince() + data.get(position).getCity() + data.get(position).getArea() + data.get(position).getAddress());
        // Appending "" converts the value to text, so a null contact shows as the literal "null".
        viewHolder.yv_name.setText(data.get(position).getContact() + "");
        viewHolder.tv_num.setText(data.get(position).getPhone() + "");
        // Listeners are replaced on every bind so that each one refers to the position of the row
        // it is currently showing, not the position the view was first used for.
        viewHolder.ll_xiugai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ChangeAddressActivity.class);
                // The id is sent as a string extra under "address_id".
                String address_id = data.get(position).getId() + "";
                intent.putExtra("address_id", address_id);
                mContext.startActivity(intent);
            }
        });
        viewHolder.ll_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keys.clear();
                values.clear();
                keys.add("id");
                // The bean is captured now so the later response removes this exact object,
                // whatever its index has become by then.
                final MyAddressBean.AddressBean address = data.get(position);
                values.add(address.getId() + "");
                MyHttpUtils.GetgetData("web_delete_address", true, keys, values, new MyBaseOnResponseListener(mContext) {

                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        super.onSucceed(what, response);
                        BaseBean baseBean = GsonUtils.getInstance().fromJson(response.get(), BaseBean.class);
                        // Only status "1" counts as success. The row is then dropped locally
                        // without a refetch, and the server message is toasted either way. It is
                        // removed by the address, as an earlier delete may have moved its position.
                        if (baseBean.getStatus().equals("1")) {
                            data.remove(address);
                            notifyDataSetChanged();
                        }
                        ShowToast.showToast(baseBean.getMsg());
                    }
                });
            }
        });
        viewHolder.ll_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row that is already the default does nothing when tapped, so no request is
                // sent.
                if (data.get(position).getIs_default() == 0) {
                    keys.clear();
                    values.clear();
                    keys.add("id");
                    values.add(data.get(position).getId() + "");
                    MyHttpUtils.GetgetData("web_address_defult", true, keys, values, new MyBaseOnResponseListener(mContext) {

                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            super.onSucceed(what, response);
                            BaseBean baseBean = GsonUtils.getInstance().fromJson(response.get(), BaseBean.class);
                            if (baseBean.getStatus().equals("1")) {
                                // The data list is left unchanged here. The check mark only moves
                                // once the list is updated elsewhere and the adapter is told to
                                // redraw.
                                EventBus.getDefault().post("change");
                            }
                            ShowToast.showToast(baseBean.getMsg());
                        }
                    });
                }
            }
        });
        return view;
    }

    /**
     * Holds the views of one row layout so that getView can rebind a recycled row without
     * searching for them again.
     */
    public class ViewHolder {
        public TextView yv_name;
        public TextView tv_num;
        public TextView tv_address;
        public ImageView iv_check;
        public TextView tv_check;
        LinearLayout ll_xiugai;
        LinearLayout ll_shanchu;
        LinearLayout ll_check;
    }
}
