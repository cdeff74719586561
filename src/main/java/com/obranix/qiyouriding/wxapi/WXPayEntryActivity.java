/*
 * Activity that the WeChat SDK reports payment results to: onCreate and onNewIntent pass the
 * incoming intent to the IWXAPI, which calls back onReq or onResp on this class. onResp acts only
 * on pay responses. On success it maps the PayResp extData tag to a payment kind, shows a toast,
 * posts EventBus events so other screens refresh, sometimes opens a follow-up screen, and
 * finishes. Failure and cancel show a toast and finish. Show-message requests from WeChat are
 * routed to goToShowMsg.
 */
package com.obranix.qiyouriding.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.activity.MainActivity;
import com.obranix.qiyouriding.activity.PaySuccessActivity;
import com.obranix.qiyouriding.event.CoopertionEnd;
import com.obranix.qiyouriding.event.CouponEnd;
import com.obranix.qiyouriding.event.DepositEnd;
import com.obranix.qiyouriding.event.OpenOrClose;
import com.obranix.qiyouriding.event.RechargeEnd;
import com.obranix.qiyouriding.event.RfreshOrder;
import com.obranix.qiyouriding.event.RfreshPersionInfos;
import com.obranix.qiyouriding.event.RfreshWallet;
import com.obranix.qiyouriding.event.RreshMy;
import com.obranix.qiyouriding.event.violationEnd;
import com.obranix.qiyouriding.event.violatonInfoChanged;
import com.obranix.qiyouriding.event.violatonListChanged;
import com.obranix.qiyouriding.util.SPUtils;
import com.obranix.qiyouriding.util.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	/**
	 * Created in onCreate and reused by onNewIntent, so onNewIntent relies on onCreate having run
	 * on this instance.
	 */
	private IWXAPI api;
	public SPUtils spUtils;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            setContentView(R.layout.result);
        	
        	api = WXAPIFactory.createWXAPI(this, Constant.WXAppID, true);
            spUtils=new SPUtils(this, Constant.cfgFileName , 0);
            
        	api.registerApp(Constant.WXAppID);
            // handleIntent reads the launching intent and dispatches to onReq or onResp with this
            // activity as the handler.
            api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Android does not update getIntent by itself when a running instance receives a new
		// intent, so it is replaced here before the new intent is handled.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
    public void onReq(BaseReq req) {
    	// Only show-message requests are acted on; launch requests and other types are ignored.
    	switch (req.getType()) {
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
			goToShowMsg((ShowMessageFromWX.Req) req);
			break;
		case ConstantsAPI.COMMAND_LAUNCH_BY_WX:
			break;
		default:
			break;
		}
    }
    
	@Override
    public void onResp(BaseResp resp) {
		// Stays -1 when extData matches none of the known tags, so the second switch runs no case
		// and does not finish the screen. Example: "orderPay" gives 0, which refreshes orders,
		// posts OpenOrClose(false) and opens PaySuccessActivity.
		int pay_type=-1;
		
		// Responses that are not payments are ignored entirely.
		if(resp.getType()==ConstantsAPI.COMMAND_PAY_BY_WX){
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				Log.e("微信支付结果--->:","支付成功");

				// The cast holds because the type check above limits this branch to pay responses;
				// extData is the tag the payment request was sent with.
				String pay_category= ((PayResp) resp).extData;

				Log.e("微信支付页面类型--->:",pay_category);

				// extData identifies which screen started the payment
				switch (pay_category) {
					case "orderPay":
						pay_type=0;
						break;
					case "DepositPay":
						pay_type=1;
						break;
					case "RechargePay":
						pay_type=2;
						break;
					case "violationPay":
						pay_type=3;
						break;
					case "CouponPay":
						pay_type=4;
						break;
					case "PartnerPay":
						pay_type=5;
						break;
					case "coopertionPay":
						pay_type=6;
						break;
				}

				// Each payment kind posts its own EventBus events so listening screens refresh
				// their data; each kind then closes this screen.
				switch (pay_type) {
					case 0:
						ToastUtil.showToast("支付成功");

						EventBus.getDefault().post(new RfreshOrder());//刷新订单状态
						EventBus.getDefault().post(new OpenOrClose(false));
						startActivity(new Intent(this, PaySuccessActivity.class));
						finish();
						break;
					// Deposit payments go back to MainActivity, while most other kinds only close
					// this screen.
					case 1:
						ToastUtil.showToast("支付成功");

						EventBus.getDefault().post(new DepositEnd());//支付保证金完毕
						EventBus.getDefault().post(new RfreshWallet());//刷新保证金、钱包金额
						EventBus.getDefault().post(new RfreshPersionInfos());
						startActivity(new Intent(this, MainActivity.class));
						finish();
						break;
					case 2:
						ToastUtil.showToast("支付成功");

						EventBus.getDefault().post(new RfreshWallet());//刷新钱包
						EventBus.getDefault().post(new RechargeEnd());//支付充值金额完毕
						finish();
						break;
					case 3:
						ToastUtil.showToast("支付成功");

						EventBus.getDefault().post(new violationEnd());//支付违章保证金完毕
						EventBus.getDefault().post(new violatonListChanged());//刷新违章列表
						EventBus.getDefault().post(new violatonInfoChanged());//刷新违章信息
						finish();
						break;
					case 4:
						ToastUtil.showToast("支付成功");

						EventBus.getDefault().post(new CouponEnd());
						finish();
						break;
					// Partner payments post no events and only close the screen.
					case 5:
						ToastUtil.showToast("支付成功");

						finish();
						break;
					case 6:
						ToastUtil.showToast("支付成功");
						EventBus.getDefault().post(new CoopertionEnd());
						EventBus.getDefault().post(new RreshMy());
						finish();
						break;
				}

				overridePendingTransition(0, 0);
				break;
			case BaseResp.ErrCode.ERR_COMM:
				Toast.makeText(this, "支付失败了", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Toast.makeText(this, "用户支付取消了", Toast.LENGTH_SHORT).show();
				finish();
				break;
			// Other error codes show nothing and leave the screen open.
			default:
				break;
			}

			overridePendingTransition(0, 0);
		}
	}

	private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        WXMediaMessage wxMsg = showReq.message;      
        // Expects the shown message to carry a WXAppExtendObject; any other media object makes
        // this cast throw ClassCastException.
        WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;
        
        StringBuilder msg = new StringBuilder(); 
        msg.append("description: ");
        msg.append(wxMsg.description);
        msg.append("\n");
        msg.append("extInfo: ");
        msg.append(obj.extInfo);
        msg.append("\n");
        msg.append("filePath: ");
        msg.append(obj.filePath);
	}
	
	/**
	 * 跳转并关闭当前页面
	 * @param target 目标页面
	 */
	public void readyGoThenKill(Class<?> target) {
		startActivity(new Intent(this, target));
		finish();
	}

}
