/*
 * Shows the signed-in member's earnings history as groups, each with a creation time, a total and
 * its own entries, fetched once when the screen opens. getInvest posts through
 * postWithMemberToken, parses data into InvestTop groups holding InvestBean rows, appends them to
 * investTopList and refreshes the adapter built on that list. Besides success it handles two other
 * statuses: one only shows the server's message, and the other clears stored preferences and the
 * token and sends the user to the login screen.
 */
package com.obranix.qiyouriding.activity;

import android.view.View;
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
import org.json.JSONException;
import org.json.JSONObject;

public class IncomeDetailsListAcitivity extends BaseActivity{
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.listview)
    ListView listview;
    private IncomeDetailsAdapter incomeDetailsAdapter;
    /**
     * One entry per group that has at least one sub-entry; this is the list the adapter is built
     * on.
     */
    private List<InvestTop> investTopList = new ArrayList<>();
    /**
     * Holds the entries of the group currently being parsed; each group ends up referencing its
     * own list.
     */
    private List<InvestBean> investBeanLists = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.activity_incomedetails_list;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        customInit(true, R.color.main_color);
        title.setText("收益明细");

        // The request is asynchronous and starts before the adapter exists, which is why the
        // callback checks the adapter for null.
        getInvest();
        incomeDetailsAdapter = new IncomeDetailsAdapter(IncomeDetailsListAcitivity.this, investTopList);
        listview.setAdapter(incomeDetailsAdapter);
    }

    private void getInvest() {
        OkHttpRequest.getInstance().postWithMemberToken(Url.CONTRACT_INVEST, "", new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json != null && !isFinishing()) {
                            if (Constant.DATASUCCESS.equals(json.optString("status"))) {
                                JSONArray jsonArray = json.optJSONArray("data");
                                // A missing or empty data array adds no groups and shows nothing.
                                if(jsonArray != null && jsonArray.length() >0){
                                    for(int i=0; i<jsonArray.length();i++){
                                        InvestTop investTop = new InvestTop();
                                        JSONObject object = jsonArray.optJSONObject(i);
                                        investTop.createTime = object.optString("create_time");
                                        investTop.total = object.optString("total");
                                        JSONArray array = object.optJSONArray("subclass");
                                        // A group without subclass entries is never added.
                                        // Example: two groups where the second has an empty
                                        // subclass leaves investTopList with one group.
                                        if(array != null && array.length() >0){
                                            // each group gets its own list of entries
                                            investBeanLists = new ArrayList<>();
                                            for (int j = 0; j < array.length(); j++) {
                                                InvestBean bean = new InvestBean();
                                                bean.invest_id = array.optJSONObject(j).optString("invest_id");
                                                bean.years = array.optJSONObject(j).optString("years");
                                                bean.money = array.optJSONObject(j).optString("money");
                                                bean.create_time = array.optJSONObject(j).optString("create_time");
                                                bean.order_code = array.optJSONObject(j).optString("order_code");
                                                bean.number = array.optJSONObject(j).optString("number");
                                                investBeanLists.add(bean);
                                            }
                                            investTop.list = investBeanLists;
                                            investTopList.add(investTop);

                                            // Refreshes after each group is added, so a reply with
                                            // n groups refreshes the adapter n times.
                                            if(incomeDetailsAdapter != null){
                                                incomeDetailsAdapter.refresh(investTopList);
                                            }
                                        }
                                    }
                                }
                            } else if("1001".equals(json.optString("status"))) {
                                // Status 1001 only shows the server's message and leaves the list
                                // as it is.
                                ToastUtil.showToast(json.optString("message"));
                            }else if("1002".equals(json.optString("status"))){
                                // Status 1002 wipes stored preferences and resets the saved token
                                // before leaving, so the login screen starts with no member data.
                                spUtils.clear();
                                ToastUtil.showToast(json.optString("message"));
                                SharedUtil.setToken("");
                                // Opens LoginActivity through JumpKillActivitys, then closes this
                                // screen.
                                JumpKillActivitys(LoginActivity.class);
                                finish();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String msg) {
                // Only a failed request shows the network-error toast here; an empty reply body
                // shows nothing.
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        // The handler is bound only to the back view, and a back tap just closes the screen.
        if(view.getId() == R.id.back){

            finish();
        }
    }

}
