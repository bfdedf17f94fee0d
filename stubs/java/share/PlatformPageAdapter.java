// Stand-in for the one-key share page's adapter (not served): one text cell per platform.
package share;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class PlatformPageAdapter extends BaseAdapter {
    private final ArrayList<Object> list;

    public PlatformPageAdapter(PlatformPage page, ArrayList<Object> list) {
        // The page is not kept, so tapping a cell starts no share.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        tv.setText(String.valueOf(list.get(position)));
        return tv;
    }
}
