/*
 * Fills a grid with pictures loaded by Glide from the URL strings in the list, one ImageView cell
 * per string, each center-cropped to its cell.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import yuanbaotaoche.com.R;

/**
 * The pictures of one type, a cell each.
 */
public class CarsPicGridViewAdapter extends BaseAdapter {
    List<String> data;
    Context context;

    public CarsPicGridViewAdapter(List<String> data, Context context) {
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
        if (convertView == null) {
            // Inflating against parent without attaching keeps the cell's XML layout params. The
            // root must be an ImageView for the cast below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_carspic_gridview, parent, false);
        }
        // Each bind starts a new load into the reused cell, which replaces whatever picture the
        // recycled cell had.
        Glide.with(context).load(data.get(position)).centerCrop().into((ImageView) convertView);
        return convertView;
    }
}
