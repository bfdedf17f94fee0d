/*
 * Shows the cars of one brand, marks the current car and reports a new choice through EventBus.
 * onCreate reads the brand id "cid", which becomes the request's "id" parameter, and the current
 * car id "car" from the intent, then requests "web_get_brand_cars". Tapping a row moves the mark,
 * posts a CarBean that carries only the brand name and id, and closes the screen.
 */
package activity;

import adapter.SelectCarListsListViewAdapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import bean.CarListsBean;

import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;

import yuanbaotaoche.com.R;

public class SelectCarListsActivity extends BaseActivity {
    private Toolbar tb_toolbar;
    private ListView lv;
    /**
     * Brand id sent as the "id" request parameter.
     */
    String cid;
    /**
     * Id of the car already chosen, used to mark its row when the list loads.
     */
    int carId ;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_car_list);
        cid = getIntent().getStringExtra("cid");
        Log.e("sld", getIntent().getStringExtra("car"));

        // The "car" extra must be a decimal integer string, or parseInt throws and onCreate fails.
        carId = Integer.parseInt(getIntent().getStringExtra("car"));



        initView();

        getData();

        setSupportActionBar(tb_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }

    private void getData() {
        keys.clear();
        values.clear();
        keys.add("id");
        values.add(cid+"");
        MyHttpUtils.GetgetData("web_get_brand_cars", false, keys, values, new MyBaseOnResponseListener(context) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("sld", response.get());
                CarListsBean carListsBean = GsonUtils.getInstance().fromJson(response.get(), CarListsBean.class);

                final List<CarListsBean.CarBean> car = carListsBean.getCar();


                // Only the first car whose id equals carId is marked; if none matches, no row
                // starts marked.
                for (int i = 0; i < car.size(); i++) {
                    if (car.get(i).getId()==carId){
                        car.get(i).tag=true;
                        break;
                    }
                }


                final SelectCarListsListViewAdapter selectCarListsListViewAdapter = new SelectCarListsListViewAdapter(context, car);
                lv.setAdapter(selectCarListsListViewAdapter);


                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                        // Every tag is cleared first, so the toggle below always leaves the tapped
                        // row as the only marked one.
                        for (int j = 0; j < car.size(); j++) {
                            car.get(j).tag = false;

                        }

                        car.get(i).tag = !car.get(i).tag;
                        selectCarListsListViewAdapter.notifyDataSetChanged();


                        // A new bean holding only brand name and id is posted, so its other fields
                        // keep their defaults for subscribers.
                        CarListsBean.CarBean carBean = new CarListsBean.CarBean();
                        carBean.setBrand_name(car.get(i).getBrand_name());
                        carBean.setId(car.get(i).getId());
                        EventBus.getDefault().post(carBean);


                        // The screen closes right after posting, so the posted event is the only
                        // way the choice is returned.
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        lv = (ListView) findViewById(R.id.lv);
    }


}
