package com.obranix.qiyouriding.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.qiyouriding.R;

/**
 * Binds RechargeActivity's views to its fields and routes every listed click to onViewClicked.
 * unbind undoes both.
 */
public class RechargeActivity_ViewBinding implements Unbinder {
    private RechargeActivity target;

    /**
     * These fields keep each clickable view so unbind can detach its listener. Each one is named
     * after the view it holds, as assigned below.
     */
    private View view2131689647;
    private View view2131689649;
    private View view2131689748;
    private View view2131689749;
    private View view2131689750;
    private View view2131689751;
    private View view2131689683;
    private View view2131689752;
    private View view2131689648;
    private View view2131689753;

    @UiThread
    public RechargeActivity_ViewBinding(RechargeActivity target) {
        // The decor view is the search root, so every bound id must be inside this activity's
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the id is absent, so the layout must contain each view named
        // here.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // The checkbox is both a field and a click source, so one lookup serves both.
        view = Utils.findRequiredView(source, R.id.cb_zfb, "field 'cbZfb' and method 'onViewClicked'");
        target.cbZfb = Utils.castView(view, R.id.cb_zfb, "field 'cbZfb'", CheckBox.class);
        view2131689647 = view;
        // DebouncingOnClickListener drops a second click that comes before the first is re-enabled
        // on the next frame. The pay button adds its own repeat-tap check on top.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_wx, "field 'cbWx' and method 'onViewClicked'");
        target.cbWx = Utils.castView(view, R.id.cb_wx, "field 'cbWx'", CheckBox.class);
        view2131689649 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.click_ten, "field 'clickTen' and method 'onViewClicked'");
        target.clickTen = Utils.castView(view, R.id.click_ten, "field 'clickTen'", TextView.class);
        view2131689748 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.click_twenty, "field 'clickTwenty' and method 'onViewClicked'");
        target.clickTwenty = Utils.castView(view, R.id.click_twenty, "field 'clickTwenty'", TextView.class);
        view2131689749 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.click_fifty, "field 'clickFifty' and method 'onViewClicked'");
        target.clickFifty = Utils.castView(view, R.id.click_fifty, "field 'clickFifty'", TextView.class);
        view2131689750 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.click_other, "field 'clickOther' and method 'onViewClicked'");
        target.clickOther = Utils.castView(view, R.id.click_other, "field 'clickOther'", TextView.class);
        view2131689751 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These views handle clicks only and get no field in the activity.
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        view2131689683 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.clickZfb, "method 'onViewClicked'");
        view2131689752 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.click_wx, "method 'onViewClicked'");
        view2131689648 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.click_pay, "method 'onViewClicked'");
        view2131689753 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RechargeActivity target = this.target;
        // A second unbind throws instead of clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a failure below still leaves this binder marked as unbound.
        this.target = null;

        target.title = null;
        target.cbZfb = null;
        target.cbWx = null;
        target.editText = null;
        target.clickTen = null;
        target.clickTwenty = null;
        target.clickFifty = null;
        target.clickOther = null;

        // The anonymous listeners hold the final target, so removing them stops the views from
        // keeping the activity reachable.
        view2131689647.setOnClickListener(null);
        view2131689647 = null;
        view2131689649.setOnClickListener(null);
        view2131689649 = null;
        view2131689748.setOnClickListener(null);
        view2131689748 = null;
        view2131689749.setOnClickListener(null);
        view2131689749 = null;
        view2131689750.setOnClickListener(null);
        view2131689750 = null;
        view2131689751.setOnClickListener(null);
        view2131689751 = null;
        view2131689683.setOnClickListener(null);
        view2131689683 = null;
        view2131689752.setOnClickListener(null);
        view2131689752 = null;
        view2131689648.setOnClickListener(null);
        view2131689648 = null;
        view2131689753.setOnClickListener(null);
        view2131689753 = null;
    }
}
