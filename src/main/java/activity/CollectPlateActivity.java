package activity;

import adapter.ForumChild2RecyclerViewAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import bean.ForumChild2Bena;

import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;

import yuanbaotaoche.com.R;

/**
 * All the boards the user collected (web_user_forum); a board opens CardActivity.
 */
public class CollectPlateActivity extends BaseActivity {

    private Toolbar tb_toolbar;
    private RecyclerView rc;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_plate);
        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        rc = (RecyclerView) findViewById(R.id.rc);
        rc.setLayoutManager(new GridLayoutManager(context, 4));
        setSupportActionBar(tb_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getData();
    }

    private void getData() {
        keys.clear();
        values.clear();
        MyHttpUtils.GetgetData("web_user_forum", true, keys, values, new MyBaseOnResponseListener(context) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                final List<ForumChild2Bena.UserForumBean> user_forum = GsonUtils.getInstance().fromJson(response.get(), ForumChild2Bena.class).getUser_forum();
                ForumChild2RecyclerViewAdapter adapter = new ForumChild2RecyclerViewAdapter(context, user_forum);
                adapter.setOnItemClickListener(new ForumChild2RecyclerViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(context, CardActivity.class);
                        intent.putExtra("id", "" + user_forum.get(position).getForum_id());
                        intent.putExtra("name", "" + user_forum.get(position).getForum_name());
                        startActivity(intent);
                    }
                });
                rc.setAdapter(adapter);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
