/*
 * Binds goods cells for the shop screen: a Glide-loaded, center-cropped picture, a name, and a
 * price prefixed with the yuan sign. The list is typed as any subtype of GoodspartsBean, so
 * ShopHead2GridViewAdapter can pass its GoodsproductsBean list through the same constructor and
 * cell code.
 */
package adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.ShopBean;

import com.bumptech.glide.Glide;

import java.util.List;

import yuanbaotaoche.com.R;

/**
 * The shop's parts grid (and, through ShopHead2GridViewAdapter, its featured products): picture, name
 * and price of each.
 */
public class ShopGridViewAdapter extends BaseAdapter {
    /**
     * Because of the wildcard, items can only be read from this list here, not added; reading is
     * all the adapter does.
     */
    List<? extends ShopBean.DataBean.GoodspartsBean> data;
    Activity context;

    public ShopGridViewAdapter(List<? extends ShopBean.DataBean.GoodspartsBean> data, Activity context) {
        this.data = data;
        this.context = context;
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
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_shop_gridview, null);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Glide.with(context).load(data.get(position).getPic()).centerCrop().into(viewHolder.iv);
        viewHolder.tv_name.setText(data.get(position).getName());
        // The price is shown exactly as given after the sign, with no formatting; for example, a
        // price of 1299 shows as ¥1299.
        viewHolder.tv_price.setText("¥" + data.get(position).getPrice());
        return convertView;
    }

    class ViewHolder {
        ImageView iv;
        TextView tv_name;
        TextView tv_price;
    }
}
