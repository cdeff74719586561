/*
 * Lets the user resubmit the details of a failed withdrawal. initView fills the two input fields
 * from the launching Intent's extras, keeps financeId for later, and colours the start of both
 * warning texts red. A click on refund_faild_btn checks that both fields are filled, then Refund
 * posts a JSON body to Url.REFUNDFAILED. If the returned status matches Constant.DATASUCCESS, it
 * posts RfreshWallet on EventBus, shows the server message and closes the screen. Otherwise it
 * shows the server message or a network-error toast.
 */
package com.obranix.qiyouriding.activity;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.util.Url;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.event.RfreshWallet;
import com.obranix.qiyouriding.okhttp.OkHttpRequest;
import com.obranix.qiyouriding.util.StringUtils;
import com.obranix.qiyouriding.util.ToastUtil;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WithDrawFailedSubmitActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.warning_txt)
    TextView warningTxt;
    @BindView(R.id.warning_txt1)
    TextView warningTxt1;
    @BindView(R.id.zfb_real_name)
    EditText zfbRealName;
    @BindView(R.id.zfb_account)
    EditText zfbAccount;
    private String financeId;
    private String name;
    private String feedback;
    @Override
    public void initView() {
        // Extras are read only when the Intent carries a bundle; otherwise both fields start blank
        // and financeId stays null, so Refund leaves out finance_id.
        if(getIntent()!=null&&getIntent().getExtras()!=null){
            financeId=getIntent().getStringExtra("financeId");
            name=getIntent().getStringExtra("name");
            feedback=getIntent().getStringExtra("feedback");
            // The name extra fills zfbRealName and the feedback extra fills zfbAccount; Refund
            // later sends whatever the user leaves in these fields under those same two keys.
            zfbRealName.setText(name);
            zfbAccount.setText(feedback);

        }
        customInit(true, R.color.main_color);
        title.setText(getString(R.string.withdraw_failed_title));
        SpannableString str =new SpannableString(getString(R.string.withdraw_failed_top_txt));
        // The red span covers characters 0 through 8, the first nine, so the resource string must
        // be at least nine characters long or setSpan throws IndexOutOfBoundsException.
        str.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")),0,9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        warningTxt1.setText(str);
        SpannableString s =new SpannableString(getString(R.string.withdraw_failed_txt));
        // The same rule holds here with five characters: indices 0 through 4 turn red.
        s.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")),0,5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        warningTxt.setText(s);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_withdraw_submit;
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.back, R.id.refund_faild_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
              break;
            case R.id.refund_faild_btn:
                // The name field is checked before the account field, so one click shows at most
                // one toast, and Refund runs only when both pass.
                if(StringUtils.isEmpty(zfbRealName.getText().toString())){
                    ToastUtil.showToast(getString(R.string.withdraw_failed_name_input));
                }else {
                    if(StringUtils.isEmpty(zfbAccount.getText().toString())){
                        ToastUtil.showToast(getString(R.string.withdraw_failed_account_input));
                    }else {
                        Refund();
                    }
                }

                break;
        }
    }

    private void Refund() {
        JsonObject jsonObject=new JsonObject();
        // member_id comes from the shared preferences helper and finance_id from the Intent; each
        // is added only when non-empty, so the body may carry just name and feedback.
        if(!StringUtils.isEmpty(spUtils.getString("member_id"))){
            jsonObject.addProperty("member_id",spUtils.getString("member_id"));
        }
        if(!StringUtils.isEmpty(financeId)){
            jsonObject.addProperty("finance_id",financeId);
        }
        // The values are trimmed before sending, so leading and trailing spaces typed by the user
        // never reach the server.
        jsonObject.addProperty("name",zfbRealName.getText().toString().trim());
        jsonObject.addProperty("feedback",zfbAccount.getText().toString().trim());
        OkHttpRequest.getInstance().postRequests(Url.REFUNDFAILED, jsonObject.toString(), new OkHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                // An empty result shows nothing and leaves the screen open.
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json == null) return;
                        // Once the activity is finishing, the response is ignored, so no toast or
                        // second finish happens after the user has left.
                        if (isFinishing()) return;
                        // optString returns an empty string when status is missing, so a response
                        // without status falls to the failure branch and shows its message.
                        if (Constant.DATASUCCESS.equals(json.optString("status"))) {
                            // The wallet refresh event is posted before finish so subscribers can
                            // reload balances while this screen closes.
                            EventBus.getDefault().post(new RfreshWallet());
                            ToastUtil.showToast(json.optString("message"));
                            finish();
                        } else {
                            ToastUtil.showToast(json.optString("message"));
                        }
                    } catch (JSONException e) {
                        // Unparseable response text is reported to the user as a network error,
                        // the same as a transport failure.
                        e.printStackTrace();
                        ToastUtil.showToast(getString(R.string.net_error));
                    }
                }

            }

            @Override
            public void failedRequest(String message) {
                // Any transport-level failure shows the generic network error; the server's
                // message is not shown here.
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });

    }

}
