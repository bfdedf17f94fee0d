/*
 * Binds a list of people, the user's fans judging by the class name, using the plain fields of
 * each entry: the avatar drawn as a circle, the name, the follow and fan counts, and a
 * follow-state label taken from g_z. Tapping the label sends web_user_delete_attention with the
 * person's concern_people_id. When the status is "1", the local g_z is flipped and the list
 * redraws, and the server message is toasted either way. A response that cannot be parsed is
 * caught and only logged.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bean.BaseBean;
import bean.LikesBean;

import com.bumptech.glide.Glide;
import com.google.gson.JsonSyntaxException;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import utils.GlideCircleTransform;
import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;
import utils.ShowToast;

import yuanbaotaoche.com.R;

public class MyFansViewAdapter extends BaseAdapter {
    Context context;
    /**
     * Stored by reference, so flipping g_z after a request changes the caller's beans as well.
     */
    List<LikesBean.BbsGBean> data;

    public MyFansViewAdapter(Context context, List<LikesBean.BbsGBean> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Request parameters at matching indexes. The click handler clears both before adding its
     * single "id" pair.
     */
    ArrayList<String> keys = new ArrayList<>();
    ArrayList<String> values = new ArrayList<>();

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
        // Inflates and caches the row views only when there is no view to recycle. Otherwise it
        // reuses the holder stored as the view's tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_likes_listview, null);
            viewHolder.tv_content = convertView.findViewById(R.id.tv_content);
            viewHolder.tv_like = convertView.findViewById(R.id.tv_like);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            viewHolder.iv_pic = convertView.findViewById(R.id.iv_pic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // g_z == 1 shows "已关注", and any other value shows "未关注". Both branches are needed because
        // a recycled row would otherwise keep the previous text.
        if (data.get(position).getG_z() == 1) {
            viewHolder.tv_like.setText("已关注");
        } else {
            viewHolder.tv_like.setText("未关注");
        }
        viewHolder.tv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keys.clear();
                values.clear();
                keys.add("id");
                // The id sent is the person's concern_people_id, not the row position.
                values.add(data.get(position).getConcern_people_id() + "");
                // The same endpoint is called whatever the current g_z is. Only the response
                // decides whether the local state flips.
                MyHttpUtils.GetgetData("web_user_delete_attention", true, keys, values, new MyBaseOnResponseListener(context) {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        super.onSucceed(what, response);
                        try {
                            BaseBean baseBean = GsonUtils.getInstance().fromJson(response.get(), BaseBean.class);
                            if (baseBean.getStatus().equals("1")) {
                                // A toggle: 0 becomes 1, and any other value becomes 0. For
                                // example, g_z 1 turns into 0, and after notifyDataSetChanged the
                                // label reads "未关注".
                                if (data.get(position).getG_z() == 0) {
                                    data.get(position).setG_z(1);
                                } else {
                                    data.get(position).setG_z(0);
                                }
                                notifyDataSetChanged();
                            }
                            ShowToast.showToast(baseBean.getMsg());
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        Glide.with(context).load(data.get(position).getAvatar()).transform(new GlideCircleTransform(context)).into(viewHolder.iv_pic);
        // The counts are joined with no separator between them. A follow count of 3 and a fan
        // count of 5 give "关注 ：3粉丝 ：5".
        viewHolder.tv_content.setText("关注 ：" + data.get(position).getGuanzhu() + "粉丝 ：" + data.get(position).getFengsi());
        viewHolder.tv_name.setText(data.get(position).getConcern_people());
        return convertView;
    }

    /**
     * Caches the four views of a row that is bound again on every getView.
     */
    class ViewHolder {
        public TextView tv_like;
        public TextView tv_name;
        public TextView tv_content;
        ImageView iv_pic;
    }
}
