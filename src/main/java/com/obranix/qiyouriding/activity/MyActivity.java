/*
 * The personal-centre screen shows the stored avatar, nickname and mobile number, shows the
 * partner entry only to partners, and opens a sub-screen for each menu item. The values come from
 * spUtils and are redrawn whenever a RreshMy event arrives on the main thread. The EventBus
 * registration made in initView lasts until onDestroy.
 */
package com.obranix.qiyouriding.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.event.RreshMy;
import com.obranix.qiyouriding.util.GlideUtil;
import com.obranix.qiyouriding.util.NoDoubleClickUtils;
import com.obranix.qiyouriding.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心
 */
public class MyActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.my_face)
    ImageView myFace;
    @BindView(R.id.my_nickname)
    TextView myNickname;
    @BindView(R.id.my_mobile)
    TextView myMobile;
    @BindView(R.id.my_partner)
    LinearLayout myPartner;

    @Override
    public int getContentViewId() {
        return R.layout.activity_my;
    }

    @Override
    public void initView() {
        // Paired with the unregister in onDestroy, so the activity stops receiving RreshMy events
        // once it is destroyed.
        EventBus.getDefault().register(this);
        customInit(true, R.color.main_color);
        title.setText(getString(R.string.map_my_title));
        showInfo();
    }

    @Override
    public void initData() {

    }

    //头像、昵称、手机号,合伙人显示合伙人入口
    private void showInfo() {
        // The avatar is loaded only when a face path is stored; otherwise the view keeps its
        // current image.
        if (!StringUtils.isEmpty(spUtils.getString("face"))) {
            GlideUtil.loadUserImageViewSize(getApplicationContext(), spUtils.getString("face"), myFace);
        }
        myNickname.setText(spUtils.getString("nickname"));
        myMobile.setText(spUtils.getString("mobile"));
        // Only the exact string "1" counts as a partner; an empty or missing value hides the
        // entry.
        if ("1".equals(spUtils.getString("is_partner"))) {
            myPartner.setVisibility(View.VISIBLE);
        } else {
            myPartner.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.back, R.id.my_info, R.id.my_wallet, R.id.my_order, R.id.my_coupon, R.id.my_violation, R.id.my_help,
            R.id.my_feedback, R.id.my_settings, R.id.my_cooperation, R.id.my_agreement, R.id.my_income, R.id.my_withdraw})
    public void onViewClicked(View view) {
        // A quick second tap on any item is ignored, so each tap opens at most one screen.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        // Only ids in the OnClick list reach this switch, and there is no default branch.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.my_info:
                JumpActivitys(PersonInfoActivity.class);
                break;
            case R.id.my_wallet:
                JumpActivitys(MyWalletActivity.class);
                break;
            case R.id.my_order:
                JumpActivitys(MyOrderActivity.class);
                break;
            case R.id.my_coupon:
                // The coupon item opens WebviewBuyCouponActivity, not CouponListActivity, which is
                // only for picking a coupon to pay with.
                JumpActivitys(WebviewBuyCouponActivity.class);
                break;
            case R.id.my_violation:
                JumpActivitys(ViolationListActivity.class);
                break;
            case R.id.my_help:
                JumpActivitys(HelpActivity.class);
                break;
            case R.id.my_feedback:
                JumpActivitys(FeedBackActivity.class);
                break;
            case R.id.my_settings:
                JumpActivitys(SettingsActivity.class);
                break;
            case R.id.my_cooperation:
                JumpActivitys(CooperationActivity.class);
                break;
            case R.id.my_agreement:
                JumpActivitys(AgreeMentActivity.class);
                break;
            case R.id.my_income:
                JumpActivitys(IncomeDetailsListAcitivity.class);
                break;
            case R.id.my_withdraw:
                JumpActivitys(WithDrawPutForwardActivity.class);
                break;
        }
    }

    /**
     * 个人信息或合伙人状态变化后刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RreshMy bean) {
        // This redraws from spUtils only, so the stored values must be updated before the event is
        // posted.
        showInfo();
    }

    @Override
    protected void onDestroy() {
        // Unregistering releases the bus's reference to this activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
