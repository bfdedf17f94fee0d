/*
 * Backs the province picker: each row shows a letter and fills a LinearLayout with one tappable
 * TextView per province in that group. A province with a nonzero id opens CityNameActivity2 with
 * the id as a string extra. An entry with id 0 and a name is saved as the chosen city in shared
 * preferences; CityNameActivity1 is then finished and "drive" is posted on the default EventBus.
 */
package adapter;

import activity.CityNameActivity1;
import activity.CityNameActivity2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.MyAppManager;
import app.MyApplication;

import bean.CityBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import res.MyRes;

import yuanbaotaoche.com.R;

/**
 * One row per letter group with its provinces. A province opens its cities (CityNameActivity2);
 * the located city's row (no id) is chosen at once, as a city is there.
 */
public class CityName1ListView1Adapter extends BaseAdapter {
    Context context;
    List<CityBean.LetterBean> data;

    public CityName1ListView1Adapter(Context context, List<CityBean.LetterBean> data) {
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
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_city_letter, null);
            viewHolder.tv = (TextView) convertView.findViewById(R.id.tv);
            viewHolder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv.setText(data.get(position).getLetter());
        // Recycled rows still hold the previous group's province views, so they are removed first;
        // without this, names would pile up while scrolling.
        viewHolder.ll.removeAllViews();
        for (final CityBean.LetterBean.ProvinceBean province : data.get(position).getProvince()) {
            // Province views are inflated fresh on every bind and are never recycled, so a group
            // costs one inflate per province each time it is drawn.
            TextView tv = (TextView) View.inflate(context, R.layout.item_city, null);
            tv.setText(province.getProvinceName());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A nonzero id wins over the name. A zero id with an empty or null name fails
                    // both checks, so the tap does nothing.
                    if (province.getId() != 0) {
                        Intent intent = new Intent(context, CityNameActivity2.class);
                        // The id is sent as a string ("" + id), so the receiving screen must read
                        // a String extra; for example, id 12 goes as "12".
                        intent.putExtra("id", "" + province.getId());
                        context.startActivity(intent);
                    } else if (!TextUtils.isEmpty(province.getProvinceName())) {
                        // commit() writes synchronously, so the city is stored before the picker
                        // is finished and before the event goes out.
                        MyApplication.getSharedPreferences().edit().putString(MyRes.CityName, province.getProvinceName()).commit();
                        MyAppManager.getAppManager().finishActivity(CityNameActivity1.class);
                        // Subscribers to "drive" run after the save, so they can read the new city
                        // from preferences.
                        EventBus.getDefault().post("drive");
                    }
                }
            });
            viewHolder.ll.addView(tv);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv;
        LinearLayout ll;
    }
}
