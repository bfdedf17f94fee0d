/*
 * Fills a grid of hot brands, each cell showing the brand's logo, loaded through Glide, above the
 * brand's name. Cells are built from the list passed in, which is not copied, and are reused
 * through a ViewHolder kept as the cell's tag. The constructor takes the list before the activity,
 * unlike most of the other adapters here.
 */
package adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.SelectCarBean;

import com.bumptech.glide.Glide;

import java.util.List;

import yuanbaotaoche.com.R;

/**
 * The hot-brand grid: logo above name.
 */
public class SelectCarGridViewAdapter extends BaseAdapter {
    List<SelectCarBean.HotBrandBean> data;
    Activity context;

    public SelectCarGridViewAdapter(List<SelectCarBean.HotBrandBean> data, Activity context) {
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
            convertView = View.inflate(context, R.layout.item_selectcar_gridview, null);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Unlike the search rows, no centerCrop is requested here, so Glide scales the logo
        // according to how the image view itself is set up.
        Glide.with(context).load(data.get(position).getBrand_img()).into(viewHolder.iv);
        viewHolder.tv_name.setText(data.get(position).getBrand_name());
        return convertView;
    }

    class ViewHolder {
        ImageView iv;
        TextView tv_name;
    }
}
