/*
 * Shows the signed-in member's violations as a paged list, reloads it on pull-to-refresh or on a
 * violatonListChanged event, appends the next page on load-more, and opens a detail screen for a
 * tapped row. Every path goes through getViolation, which posts the member id and page number and,
 * in its callback, parses the rows into the list the adapter displays. pageIndex and list are
 * shared state between refresh, load-more and that callback. EventBus registration in initView is
 * paired with unregistration in onDestroy.
 */
package com.obranix.qiyouriding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.util.Url;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.adapter.ViolationListAdapter;
import com.obranix.qiyouriding.bean.ViolationModel;
import com.obranix.qiyouriding.event.violatonListChanged;
import com.obranix.qiyouriding.okhttp.OkHttpRequest;
import com.obranix.qiyouriding.util.StringUtils;
import com.obranix.qiyouriding.util.ToastUtil;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViolationListActivity extends BaseActivity {

  @BindView(R.id.title)
  TextView title;
  @BindView(R.id.recyclerview)
  RecyclerView recyclerview;
  @BindView(R.id.refreshLayout)
  SmartRefreshLayout refreshLayout;

  /**
   * Row storage handed to the adapter; responses append to it, and a refresh clears it inside the
   * callback rather than before the request.
   */
  private List<ViolationModel> list = new ArrayList<>();
  private ViolationListAdapter violationListAdapter;
  /**
   * Page number sent as "p". It starts at 1, a refresh resets it to 1, load-more raises it, and a
   * later page that comes back empty lowers it again.
   */
  private int pageIndex = 1;

  @Override
  public int getContentViewId() {
    return R.layout.activity_violationlist;
  }

  @Override
  public void initView() {
    // EventBus rejects registering the same subscriber twice, so the check keeps a repeated
    // initView from throwing.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    customInit(true,R.color.main_color);
    title.setText(getString(R.string.no_violation_list_title));
    LinearLayoutManager manager = new LinearLayoutManager(this);
    manager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerview.setLayoutManager(manager);
    violationListAdapter = new ViolationListAdapter(this, R.layout.item_violation_list, list);
    recyclerview.setAdapter(violationListAdapter);
    // The first load passes false: pageIndex is already 1 and the list is empty, so there is
    // nothing to reset.
    getViolation(false);
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getViolation(true);
        // finishRefresh runs right after the request is sent, so the spinner stops before the
        // response arrives and rows appear whenever the callback runs.
        refreshLayout.finishRefresh();
      }
    });
    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The index rises before the request. For example, from page 1 this asks for p=2, and if
        // page 2 is empty the callback drops the index back to 1.
        pageIndex++;
        getViolation(false);
        refreshLayout.finishLoadMore();
      }
    });
    violationListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows without an item at that position are ignored; otherwise the detail screen gets the
        // row's id under the key "violation_id".
        ViolationModel violationModel = (ViolationModel) adapter.getItem(position);
        if (violationModel != null) {
          Intent intent = new Intent(ViolationListActivity.this, ViolationDetailsActivity.class);
          Bundle bundle = new Bundle();
          bundle.putString("violation_id", violationModel.violation_id);
          intent.putExtras(bundle);
          startActivity(intent);
        }
      }
    });
  }

  @Override
  public void initData() {

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    if (list != null) {
      list.clear();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(violatonListChanged event) {
    // Any posted list change reloads from page 1, with delivery forced onto the main thread.
    getViolation(true);
  }

  /**
   * isRfresh is read later inside the callback, so it must stay unassigned within this method for
   * the anonymous class to capture it.
   */
  private void getViolation(boolean isRfresh) {
    if (isRfresh) {
      pageIndex = 1;
    }
    JsonObject requestJson = new JsonObject();
    // member_id is sent only when stored preferences hold a non-empty value; otherwise the request
    // carries just the page number.
    if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
      requestJson.addProperty("member_id", spUtils.getString("member_id"));
    }
    requestJson.addProperty("p", pageIndex);
    OkHttpRequest.getInstance().postRequests(Url.VIOLATIONLIST, requestJson.toString(), new OkHttpRequest.XCallBack() {
      @Override
      public void onResponse(String response) {
        // A refresh clears the old rows only once a response arrives, and it does so even when
        // that response is empty or cannot be parsed.
        if (isRfresh) {
          list.clear();
        }
        if (!StringUtils.isEmpty(response)) {
          try {
            JSONObject jsonObject = new JSONObject(response);
            // Skips all parsing and UI updates when the activity is already finishing.
            if (jsonObject != null && !isFinishing()) {
              // Only a status equal to Constant.DATASUCCESS counts as success; any other status
              // takes the empty-view branch below.
              if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                JSONArray data = jsonObject.optJSONArray("data");
                // An empty or missing page adds nothing and leaves the no-more-data state unchanged;
                // a later page steps the index back, so the next pull asks for it again.
                if (data != null && data.length() > 0) {
                  for (int i = 0; i < data.length(); i++) {
                    ViolationModel violationModel = new ViolationModel();
                    violationModel.violation_id = data.optJSONObject(i).optString("violation_id");
                    violationModel.order_code = data.optJSONObject(i).optString("order_code");
                    violationModel.vehicle_number = data.optJSONObject(i).optString("vehicle_number");
                    violationModel.title = data.optJSONObject(i).optString("title");
                    violationModel.create_time = data.optJSONObject(i).optString("create_time");
                    violationModel.state = data.optJSONObject(i).optString("state");
                    violationModel.status_name = data.optJSONObject(i).optString("status_name");
                    list.add(violationModel);
                  }
                  // setNewData redraws the whole list, and setNoMoreData(false) turns load-more
                  // back on after an earlier failure had switched it off.
                  violationListAdapter.setNewData(list);
                  refreshLayout.setNoMoreData(false);
                } else if (pageIndex > 1) {
                  pageIndex--;
                }
              } else {
                // For a non-success status, the adapter's rows are cleared, the empty view is
                // shown, and the server's message is toasted.
                violationListAdapter.getData().clear();
                violationListAdapter.setEmptyView(LayoutInflater.from(ViolationListActivity.this).inflate(R.layout.empty_view, null));
                violationListAdapter.notifyDataSetChanged();
                ToastUtil.showToast(jsonObject.optString("message"));
              }
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
        // Runs after every response. With no rows it shows the empty view; otherwise it makes sure
        // the list itself is visible.
        if (list.size() <= 0) {
          violationListAdapter.getData().clear();
          violationListAdapter.setEmptyView(LayoutInflater.from(ViolationListActivity.this).inflate(R.layout.empty_view, null));
          violationListAdapter.notifyDataSetChanged();
        } else {
          recyclerview.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void failedRequest(String error) {
        // A failed request switches load-more off until a later non-empty page calls
        // setNoMoreData(false).
        refreshLayout.finishLoadMoreWithNoMoreData();
        ToastUtil.showToast(getString(R.string.net_error));
      }
    });
  }


  @OnClick(R.id.back)
  public void onViewClicked() {
    finish();
  }

}
