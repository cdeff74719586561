/*
 * Connects MyWalletActivity's view fields and click handling to its inflated layout through Butter
 * Knife's Unbinder contract. The constructor looks up each required view by id under the source
 * view and assigns nine fields on the activity. It attaches a debounced click listener to seven
 * views, and every one of them forwards to the activity's single onViewClicked method. The views
 * that carry a listener are also kept in private fields, so unbind can detach the listeners later.
 * unbind may run only once: a second call throws.
 */
package com.obranix.qiyouriding.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.qiyouriding.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyWalletActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, and that null is how a second unbind call is
     * detected.
     */
    private MyWalletActivity target;

    @UiThread
    public MyWalletActivity_ViewBinding(MyWalletActivity target) {
        // Uses the window's decor view as the lookup root, so the whole activity layout is
        // searched; the content view must already be set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyWalletActivity_ViewBinding(final MyWalletActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type;
        // the quoted text names the field in that error.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.balances = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balances'", TextView.class);
        target.deposit = Utils.findRequiredViewAsType(source, R.id.deposit, "field 'deposit'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        // For buttons that are both a field and a click source, one lookup serves both: the plain
        // view gets the listener and is then cast for the typed field.
        View view = Utils.findRequiredView(source, R.id.btn_consume_click, "field 'btnConsume' and method 'onViewClicked'");
        target.btnConsume = Utils.castView(view, R.id.btn_consume_click, "field 'btnConsume'", Button.class);
        consumeClickView = view;
        // The debouncing listener ignores a repeat click that arrives before the main thread has
        // finished the previous one, so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All seven listeners call the same method, and the activity tells the sources
                // apart by view id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_recharge_click, "field 'btnRecharge' and method 'onViewClicked'");
        target.btnRecharge = Utils.castView(view, R.id.btn_recharge_click, "field 'btnRecharge'", Button.class);
        rechargeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked( p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_withdraws_click, "field 'btnWithDraws' and method 'onViewClicked'");
        target.btnWithDraws = Utils.castView(view, R.id.btn_withdraws_click, "field 'btnWithDraws'", Button.class);
        withdrawsClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.refundFailedLayout = Utils.findRequiredViewAsType(source, R.id.refund_failed_layout, "field 'refundFailedLayout'", LinearLayout.class);
        // The remaining four views are bound only for clicks, with no field on the activity.
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.recharge_btn, "method 'onViewClicked'");
        rechargeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.withdraws, "method 'onViewClicked'");
        withdrawsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.withdraw_failed_btn, "method 'onViewClicked'");
        withdrawFailedBtnView = view;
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
        MyWalletActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a repeat call fails at the null check instead of
        // clearing twice.
        this.target = null;

        target.title = null;
        target.balances = null;
        target.deposit = null;
        target.recyclerView = null;
        target.refreshLayout = null;
        target.btnConsume = null;
        target.btnRecharge = null;
        target.btnWithDraws = null;
        target.refundFailedLayout = null;

        // Removing the listeners stops these views from holding the anonymous listeners, which
        // capture the activity.
        consumeClickView.setOnClickListener(null);
        consumeClickView = null;
        rechargeClickView.setOnClickListener(null);
        rechargeClickView = null;
        withdrawsClickView.setOnClickListener(null);
        withdrawsClickView = null;
        backView.setOnClickListener(null);
        backView = null;
        rechargeBtnView.setOnClickListener(null);
        rechargeBtnView = null;
        withdrawsView.setOnClickListener(null);
        withdrawsView = null;
        withdrawFailedBtnView.setOnClickListener(null);
        withdrawFailedBtnView = null;
    }

    /**
     * Kept only so unbind can reach the clicked views; all are null after unbind.
     */
    private View consumeClickView;
    private View rechargeClickView;
    private View withdrawsClickView;
    private View backView;
    private View rechargeBtnView;
    private View withdrawsView;
    private View withdrawFailedBtnView;
}
