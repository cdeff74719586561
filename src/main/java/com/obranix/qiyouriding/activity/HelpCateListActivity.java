/*
 * Lists the help articles of one category, passed in the launching Intent's extras as title and
 * cate_id, in a pull-to-refresh list that pages through the server's results. getHelpList posts
 * the category and page number. Pulling down resets to page 1 and replaces the rows, and pulling
 * up moves to the next page and appends. mPageIndex is shared between the refresh listener and the
 * callbacks: it moves forward before a request and moves back when that page fails or comes back
 * empty, so the next pull-up asks for the same page again.
 */
package com.obranix.qiyouriding.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.util.Url;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.adapter.HelpCateListAdapter;
import com.obranix.qiyouriding.bean.HelpList;
import com.obranix.qiyouriding.okhttp.OkHttpRequest;
import com.obranix.qiyouriding.util.StringUtils;
import com.obranix.qiyouriding.util.ToastUtil;
import com.obranix.qiyouriding.view.PulltoRefresh.PullToRefreshBase;
import com.obranix.qiyouriding.view.PulltoRefresh.PullToRefreshListView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpCateListActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    @BindView(R.id.help_cate_listview)
    PullToRefreshListView helpList;
    private HelpCateListAdapter helpListAdapter;
    private List<HelpList> cateHelpListAll = new ArrayList<>();
    /**
     * Stays null when the Intent has no extras; Gson then sends cate_id as a JSON null.
     */
    private String mCateIds;
    private int mPageIndex = 1;

    @Override
    public void initView() {
        customInit(true, R.color.main_color);
        if (getIntent() != null && getIntent().getExtras() != null){
            Bundle bundle = getIntent().getExtras();
            if (bundle != null){
                title.setText(bundle.getString("title"));
                mCateIds = bundle.getString("cate_id");
            }
        }

        // The first load is not a refresh; it asks for page 1 into a list that is still empty, so
        // nothing needs clearing.
        getHelpList(false);
        helpListAdapter = new HelpCateListAdapter(this, cateHelpListAll);
        helpList.setAdapter(helpListAdapter);
        // BOTH turns on pull-down and pull-up, which the listener maps to refresh and next page.
        helpList.setMode(PullToRefreshBase.Mode.BOTH);
        helpList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getHelpList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: after pages 1 and 2 have loaded this sets 3; if page 3 comes back empty
                // or fails, the callback returns it to 2.
                mPageIndex++;
                getHelpList(false);
            }
        });
    }

    @Override
    public void initData() {

    }

    //获取帮助中心列表
    private void getHelpList(final boolean isRefresh) {
        // The reset happens before the JSON is built, so a refresh always requests page 1.
        if (isRefresh){
            mPageIndex = 1;
        }
        JsonObject json = new JsonObject();
        if (!StringUtils.isEmpty(spUtils.getString("member_id")))
            json.addProperty("member_id", spUtils.getString("member_id"));
        json.addProperty("cate_id", mCateIds);
        json.addProperty("p", mPageIndex);
        OkHttpRequest.getInstance().postRequests(Url.HELP_LIST, json.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                // Stops the pull indicator first, so it ends whatever the reply contains.
                helpList.onRefreshComplete();
                // On refresh, the old rows are dropped as soon as a reply arrives, before its body
                // is checked.
                if (isRefresh){
                    cateHelpListAll.clear();
                }
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json != null && !isFinishing()) {
                            if (Constant.DATASUCCESS.equals(json.optString("status"))) {
                                JSONArray jsonArray = json.optJSONArray("data");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        HelpList helpItem = new HelpList();
                                        helpItem.article_id = jsonArray.optJSONObject(i).optString("article_id");
                                        helpItem.title = jsonArray.optJSONObject(i).optString("title");
                                        // Appends, so rows from earlier pages stay above the new
                                        // ones.
                                        cateHelpListAll.add(helpItem);
                                    }
                                    if (helpListAdapter != null) {
                                        helpListAdapter.refresh(cateHelpListAll);
                                    }
                                } else {
                                    // An empty page undoes the pull-up increment; the
                                    // greater-than-1 check keeps the page from falling below 1.
                                    if (mPageIndex > 1) mPageIndex--;
                                    ToastUtil.showToast(getString(R.string.no_data));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastUtil.showToast(getString(R.string.net_error));
                }
                // Decided from the whole accumulated list, not from this page, so an empty later
                // page keeps the list visible.
                if (cateHelpListAll.size() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    helpList.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    helpList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failedRequest(String msg) {
                helpList.onRefreshComplete();
                // A failed request also rolls back the page, just as an empty page does.
                if (mPageIndex > 1) mPageIndex--;
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.help_cate_list;
    }


    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
