/*
 * Connects ScanInfoActivity's view fields and click handler to the inflated layout, and undoes
 * that on request. The one-argument constructor uses the window's decor view as the root. The
 * two-argument one looks up each id, requires the view to exist with the declared type, and
 * assigns it to the matching package-visible field. Clicks on start_car and back go to
 * onViewClicked through DebouncingOnClickListener. unbind may run only once: it clears the fields
 * and listeners, and throws IllegalStateException if the bindings were already cleared.
 */
package com.obranix.qiyouriding.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.qiyouriding.R;

public class ScanInfoActivity_ViewBinding implements Unbinder {
    private ScanInfoActivity target;

    /**
     * These views are kept only so that unbind can remove the listeners set on them.
     */
    private View viewStartCar;
    private View viewBack;

    @UiThread
    public ScanInfoActivity_ViewBinding(ScanInfoActivity target) {
        // Searches the whole window, so it must run after the content view has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScanInfoActivity_ViewBinding(final ScanInfoActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
        target.battery = Utils.findRequiredViewAsType(source, R.id.battery, "field 'battery'", TextView.class);
        target.billing = Utils.findRequiredViewAsType(source, R.id.billing, "field 'billing'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
        // start_car is looked up as a plain view first, since it is both the startCar field and a
        // click source.
        view = Utils.findRequiredView(source, R.id.start_car, "field 'startCar' and method 'onViewClicked'");
        target.startCar = Utils.castView(view, R.id.start_car, "field 'startCar'", Button.class);
        viewStartCar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.journey = Utils.findRequiredViewAsType(source, R.id.journey, "field 'journey'", TextView.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        viewBack = view;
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
        ScanInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a second unbind fails the null check above and
        // throws.
        this.target = null;

        target.title = null;
        target.number = null;
        target.battery = null;
        target.billing = null;
        target.content = null;
        target.address = null;
        target.startCar = null;
        target.journey = null;

        viewStartCar.setOnClickListener(null);
        viewStartCar = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
