/*
 * Takes the WeChat SDK's answer to an authorization request and hands the result on. onCreate and
 * onNewIntent both pass the launching intent to the SDK, which calls onReq or onResp. Only
 * SendAuth answers are acted on: a success posts the code as a WxCode event on the default
 * EventBus, and every other outcome shows a toast. The activity always finishes after handling an
 * answer, without a transition animation.
 */
package com.obranix.qiyouriding.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.bean.WxCode;
import com.obranix.qiyouriding.util.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives WeChat auth answers (SendAuth, asked by the withdrawal screen); the WeChat SDK
 * delivers them to an activity with this exact name in the app's wxapi package. The code is
 * posted as a WxCode event.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constant.WXAppID, true);
        api.registerApp(Constant.WXAppID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updated so that getIntent() returns the latest intent when this instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    //授权成功，把code交给提现页
                    String code = ((SendAuth.Resp) resp).code;
                    Log.e("微信授权code--->:", "" + code);
                    // A plain (non-sticky) post: only subscribers registered on the default bus at
                    // this moment receive the code.
                    EventBus.getDefault().post(new WxCode(code));
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtil.showToast("授权已取消");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    ToastUtil.showToast("授权被拒绝");
                    break;
                default:
                    ToastUtil.showToast("授权失败");
                    break;
            }
        }
        finish();
        // Disables the closing animation, so the screen never visibly appears.
        overridePendingTransition(0, 0);
    }
}
