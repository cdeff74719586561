/*
 * Shows one message. initView stores the id from the intent; initData posts it with the member id
 * and fills the title, time and content views from the reply's data object. A server error appears
 * as a toast of its message, and a network failure as a generic toast.
 */
package com.obranix.qiyouriding.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.okhttp.OkHttpRequest;
import com.obranix.qiyouriding.util.StringUtils;
import com.obranix.qiyouriding.util.ToastUtil;
import com.obranix.qiyouriding.util.Url;

import org.json.JSONObject;

/**
 * 消息详情：按 extra "id" 取消息的标题、时间和内容。
 */
public class MessageDeatilsActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.message_title)
    TextView messageTitle;
    @BindView(R.id.message_time)
    TextView messageTime;
    @BindView(R.id.message_content)
    TextView messageContent;

    /**
     * This is null when the intent has no extras or no "id"; Gson then writes messages_id as JSON
     * null.
     */
    private String messageId;

    @Override
    public int getContentViewId() {
        return R.layout.activity_message_details;
    }

    @Override
    public void initView() {
        customInit(true, R.color.main_color);
        title.setText(getString(R.string.msg_details_title));
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            messageId = bundle.getString("id");
        }
    }

    @Override
    public void initData() {
        // This depends on initView having stored messageId first.
        getMessageDetails();
    }

    /**
     * @描述:消息详情
     */
    private void getMessageDetails() {
        JsonObject jsonObject = new JsonObject();
        // member_id is added only when it is stored, so otherwise the request carries just
        // messages_id.
        if (!StringUtils.isEmpty(spUtils.getString("member_id"))) {
            jsonObject.addProperty("member_id", spUtils.getString("member_id"));
        }
        jsonObject.addProperty("messages_id", messageId);

        OkHttpRequest.getInstance().postRequests(Url.MESSAGEINFO, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String json) {
                if (!StringUtils.isEmpty(json)) {
                    try {
                        // A reply that arrives after the screen started closing is ignored, so the
                        // views of a finishing activity are not touched.
                        if (isFinishing()) return;

                        JSONObject jsonObject = new JSONObject(json);
                        // Only a status equal to Constant.DATASUCCESS fills the views; otherwise
                        // they keep their layout text.
                        if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            messageTitle.setText(data.optString("title"));
                            messageTime.setText(data.optString("time"));
                            messageContent.setText(data.optString("content"));
                        } else {
                            ToastUtil.showToast(jsonObject.optString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String error) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
