/*
 * Connects RechargeActivity's view fields and its onViewClicked handler to the views under a root
 * view. The constructor looks up each id, stores it on the target, or keeps it only locally when
 * the activity has no field for it, and installs a DebouncingOnClickListener that forwards each
 * tap to target.onViewClicked. unbind reverses this by clearing the target's fields and every
 * click listener; after that the binding cannot be used again.
 */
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

public class RechargeActivity_ViewBinding implements Unbinder {
    private RechargeActivity target;

    /**
     * These references exist so that unbind can detach the listeners; four of them (back,
     * clickZfb, click_wx, click_pay) have no matching field on the activity.
     */
    private View viewCbZfb;
    private View viewCbWx;
    private View viewClickTen;
    private View viewClickTwenty;
    private View viewClickFifty;
    private View viewClickOther;
    private View viewBack;
    private View viewClickZfb;
    private View viewClickWx;
    private View viewClickPay;

    @UiThread
    public RechargeActivity_ViewBinding(RechargeActivity target) {
        // Uses the window's decor view as the search root, so every id must appear somewhere in
        // the activity's view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
        // missing, so a renamed id fails at bind time instead of leaving a null field.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cb_zfb, "field 'cbZfb' and method 'onViewClicked'");
        // castView fails with the given description if the view found under cb_zfb is not a
        // CheckBox.
        target.cbZfb = Utils.castView(view, R.id.cb_zfb, "field 'cbZfb'", CheckBox.class);
        viewCbZfb = view;
        // ButterKnife's debounce flag is shared by all its click listeners, so after one tap is
        // dispatched, further taps on any of these views are dropped until the main thread
        // re-enables the flag.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_wx, "field 'cbWx' and method 'onViewClicked'");
        target.cbWx = Utils.castView(view, R.id.cb_wx, "field 'cbWx'", CheckBox.class);
        viewCbWx = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // editText has no click handler, so no listener or saved reference is kept for it.
        target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.click_ten, "field 'clickTen' and method 'onViewClicked'");
        target.clickTen = Utils.castView(view, R.id.click_ten, "field 'clickTen'", TextView.class);
        viewClickTen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.click_twenty, "field 'clickTwenty' and method 'onViewClicked'");
        target.clickTwenty = Utils.castView(view, R.id.click_twenty, "field 'clickTwenty'", TextView.class);
        viewClickTwenty = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.click_fifty, "field 'clickFifty' and method 'onViewClicked'");
        target.clickFifty = Utils.castView(view, R.id.click_fifty, "field 'clickFifty'", TextView.class);
        viewClickFifty = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.click_other, "field 'clickOther' and method 'onViewClicked'");
        target.clickOther = Utils.castView(view, R.id.click_other, "field 'clickOther'", TextView.class);
        viewClickOther = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // back, clickZfb, click_wx and click_pay are click targets only, so the description string
        // names just the method.
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.clickZfb, "method 'onViewClicked'");
        viewClickZfb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.click_wx, "method 'onViewClicked'");
        viewClickWx = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.click_pay, "method 'onViewClicked'");
        viewClickPay = view;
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
        // A second unbind fails straight away instead of running into the views that were already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so this binding cannot be used again even if a later step
        // throws.
        this.target = null;

        target.title = null;
        target.cbZfb = null;
        target.cbWx = null;
        target.editText = null;
        target.clickTen = null;
        target.clickTwenty = null;
        target.clickFifty = null;
        target.clickOther = null;

        // Removing each listener drops its reference to the activity, which every anonymous
        // listener holds through target.
        viewCbZfb.setOnClickListener(null);
        viewCbZfb = null;
        viewCbWx.setOnClickListener(null);
        viewCbWx = null;
        viewClickTen.setOnClickListener(null);
        viewClickTen = null;
        viewClickTwenty.setOnClickListener(null);
        viewClickTwenty = null;
        viewClickFifty.setOnClickListener(null);
        viewClickFifty = null;
        viewClickOther.setOnClickListener(null);
        viewClickOther = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewClickZfb.setOnClickListener(null);
        viewClickZfb = null;
        viewClickWx.setOnClickListener(null);
        viewClickWx = null;
        viewClickPay.setOnClickListener(null);
        viewClickPay = null;
    }
}
