/*
 * Gives every screen the same start-up order: register with MyUtil, set the subclass's layout,
 * bind views, open the shared preferences file, then call initView and initData. It also offers a
 * reusable loading dialog, status bar tinting, navigation helpers, and release of the dialog and
 * image requests on destroy.
 */
package com.obranix.qiyouriding.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.util.MyUtil;
import com.obranix.qiyouriding.util.SPUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
    public SPUtils spUtils;
    protected WeakReference<Context> weakReferenceContext;
    private ProgressDialog loadingDialog;
    private final List<Target> imageViewList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        weakReferenceContext = new WeakReference<Context>(this);
        // Paired with removeActivity in onDestroy, so MyUtil holds each activity from creation
        // until destruction.
        MyUtil.getInstance().addActivity(this);
        setContentView(getContentViewId());
        // Binding must follow setContentView because ButterKnife looks views up in the content
        // just set.
        ButterKnife.bind(this);
        // Created before initView so subclasses can already read preferences there, as
        // AuthInfoActivity does.
        spUtils = new SPUtils(this, Constant.cfgFileName, MODE_PRIVATE);
        initView();
        initData();
    }

    //用户界面
    public abstract int getContentViewId();

    //初始化视图
    public abstract void initView();

    //获取数据
    public abstract void initData();

    //状态栏着色
    protected void customInit(boolean tint, int colorRes) {
        if (tint && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
        }
    }

    public void showLoadingDialog(String message) {
        // Skips showing on a finishing activity, whose window is about to go away.
        if (isFinishing()) {
            return;
        }
        // One dialog per activity, reused with a new message each time.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        // Does nothing if no dialog was ever made or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    //跳转
    protected void JumpActivitys(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    //跳转并关闭当前页面
    protected void JumpKillActivitys(Class<?> cls) {
        startActivity(new Intent(this, cls));
        finish();
    }

    //记录图片加载，页面销毁时取消
    protected void addImageViewList(Target target) {
        imageViewList.add(target);
    }

    /**
     * The bound views stay set after this returns: MainActivity and RidingActivity use the map
     * after super.onDestroy().
     */
    @Override
    protected void onDestroy() {
        // Dismissed before destruction so the dialog's window is not left attached to a destroyed
        // activity.
        dismissLoadingDialog();
        for (Target target : imageViewList) {
            // Cancels every image request registered through addImageViewList.
            Glide.clear(target);
        }
        imageViewList.clear();
        MyUtil.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
