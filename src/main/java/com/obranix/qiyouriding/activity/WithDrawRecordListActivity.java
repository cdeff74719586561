/*
 * Shows the signed-in member's withdrawal records as groups, each with a creation time, a total
 * and its own list of entries. initView sets the title, starts the request through
 * postWithMemberToken and attaches an IncomeDetailsAdapter built on investBeanList. The response
 * callback parses the JSON into InvestTop groups that hold InvestBean entries, appends them to
 * that same list and refreshes the adapter. The status code in the reply decides the outcome: show
 * the list, show the empty view, or clear the session and return to login.
 */
package com.obranix.qiyouriding.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.util.Url;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.adapter.IncomeDetailsAdapter;
import com.obranix.qiyouriding.bean.InvestBean;
import com.obranix.qiyouriding.bean.InvestTop;
import com.obranix.qiyouriding.okhttp.OkHttpRequest;
import com.obranix.qiyouriding.util.SharedUtil;
import com.obranix.qiyouriding.util.StringUtils;
import com.obranix.qiyouriding.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WithDrawRecordListActivity extends BaseActivity{
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.listview)
    ListView listview;
    /**
     * Grouped records shown by the adapter. It grows by one InvestTop for each group with a
     * non-empty subclass, and nothing in this class removes entries from it.
     */
    private List<InvestTop> investBeanList = new ArrayList<>();
    /**
     * Only a scratch reference while parsing; after a reply it points to the entries of the last
     * group that was added.
     */
    private List<InvestBean> investBeanLists = new ArrayList<>();
    private IncomeDetailsAdapter incomeDetailsAdapter;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;

    @Override
    public void initView() {
        customInit(true, R.color.main_color);
        title.setText("提现记录");
        // The request starts before the adapter is created. If the reply is handled first, the
        // null check in the callback skips the refresh, and the adapter is then built from
        // investBeanList.
        getWithDrawRecord();
        incomeDetailsAdapter = new IncomeDetailsAdapter(this, investBeanList);
        listview.setAdapter(incomeDetailsAdapter);
    }

    @Override
    public void initData() {

    }

    private void getWithDrawRecord() {
        OkHttpRequest.getInstance().postWithMemberToken(Url.WITHDRAWLIST,"", new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) {
                // An empty reply is ignored, so the views keep their current state.
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // isFinishing keeps a late reply from updating views or opening login once
                        // this screen has started closing.
                        if (jsonObject != null && !isFinishing()) {
                            // A status other than Constant.DATASUCCESS, "1001" or "1002" matches
                            // no branch and changes nothing on screen.
                            if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                // Example: data with two groups, the first with three subclass
                                // items and the second with an empty subclass, adds one InvestTop
                                // holding three InvestBean entries; the second group is dropped
                                // entirely.
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        InvestTop investBeanTop = new InvestTop();
                                        JSONObject itemObject = jsonArray.optJSONObject(i);
                                        investBeanTop.createTime = itemObject.optString("create_time");
                                        investBeanTop.total = itemObject.optString("total");
                                        JSONArray jsonArray1 = itemObject.optJSONArray("subclass");
                                        if (jsonArray1.length() > 0) {
                                            // each record group gets its own list of entries
                                            investBeanLists = new ArrayList<>();
                                            for (int j = 0; j < jsonArray1.length(); j++) {
                                                InvestBean investBean = new InvestBean();
                                                investBean.invest_id = jsonArray1.optJSONObject(j).optString("invest_id");
                                                investBean.years = jsonArray1.optJSONObject(j).optString("years");
                                                investBean.money = jsonArray1.optJSONObject(j).optString("money");
                                                investBean.create_time = jsonArray1.optJSONObject(j).optString("create_time");
                                                investBean.order_code = jsonArray1.optJSONObject(j).optString("order_code");
                                                investBean.number = jsonArray1.optJSONObject(j).optString("number");
                                                investBeanLists.add(investBean);
                                            }
                                            investBeanTop.list = investBeanLists;
                                            investBeanList.add(investBeanTop);
                                            // refresh runs once for each added group and passes
                                            // the whole list, so the screen redraws as each group
                                            // is appended.
                                            if (incomeDetailsAdapter != null) {
                                                incomeDetailsAdapter.refresh(investBeanList);
                                            }
                                        }
                                    }
                                }
                                // On success the list is shown even when no group was added, so an
                                // empty data array still hides the empty view.
                                listview.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            } else if ("1001".equals(jsonObject.optString("status"))) {
                                listview.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                                ToastUtil.showToast(jsonObject.optString("message"));
                            } else if ("1002".equals(jsonObject.optString("status"))) {
                                spUtils.clear();
                                ToastUtil.showToast(jsonObject.optString("message"));
                                SharedUtil.setToken("");
                                JumpKillActivitys(LoginActivity.class);
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String error) {
                // A network failure only shows a toast; the list and empty view keep their current
                // visibility.
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_withdraw_list;
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
