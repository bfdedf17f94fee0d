/*
 * Runs searches over four result kinds. The keyword comes from the text box and the kind from the
 * selected tab. show() replaces the fragment in R.id.fl with one that FragmentFactory builds for
 * that pair. A search from the keyboard action or the search label stores the trimmed text and
 * calls show. A tab change calls show with the stored keyword.
 */
package activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import utils.FragmentFactory;
import utils.ShowToast;

import yuanbaotaoche.com.R;

/**
 * Search: a keyword box and four tabs (car types, articles, videos, posts). Each search or tab
 * change puts a new fragment for the keyword and the tab in place.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private EditText et_search;
    private TextView tv_search;
    private TabLayout tab;
    /**
     * The last accepted keyword. It starts empty and changes only when search() gets non-blank
     * text, so switching tabs keeps searching the same word.
     */
    String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        // The tabs exist by now and the first one is selected, so the first fragment is built for
        // position 0 with an empty keyword.
        show();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false leaves other
                // actions to their default behavior.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        tab = (TabLayout) findViewById(R.id.tab);
        // Each tab's index in this order is the position handed to
        // FragmentFactory.createSearchFragment.
        String[] titles = {"车型", "文章", "视频", "论坛"};
        for (String title : titles) {
            tab.addTab(tab.newTab().setText(title));
        }
        // The listener is added after the tabs, so the automatic selection of the first tab does
        // not call show; onCreate calls it instead.
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab t) {
                show();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab t) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab t) {
            }
        });
    }

    private void search() {
        String text = et_search.getText().toString().trim();
        // Blank or whitespace-only input shows a prompt and keeps the previous keyword and
        // results.
        if (text.isEmpty()) {
            ShowToast.showToast("请输入关键字");
            return;
        }
        keyword = text;
        show();
    }

    private void show() {
        // replace removes the previous result fragment, so only one result fragment is shown at a
        // time.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl, FragmentFactory.createSearchFragment(keyword, tab.getSelectedTabPosition()))
                .commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                search();
                break;
        }
    }
}
