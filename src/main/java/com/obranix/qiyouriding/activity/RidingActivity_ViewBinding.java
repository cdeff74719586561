/*
 * Connects RidingActivity to its layout. The constructor fills the activity's view fields (text
 * fields, the map and several image buttons). It gives seven views a debouncing click listener
 * that forwards to the single onViewClicked handler, which must tell them apart by the clicked
 * view. Views that are both a field and clickable are found once and then cast, while back and
 * riding_findcar are clickable only. unbind nulls the fields, then the listeners, and may run only
 * once.
 */
package com.obranix.qiyouriding.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.obranix.qiyouriding.R;

public class RidingActivity_ViewBinding implements Unbinder {
    private RidingActivity target;

    /**
     * One reference per clickable view, kept only so unbind can remove its listener; these are
     * separate from the activity's fields.
     */
    private View topRightView;
    private View ridingLocationView;
    private View btnPauseView;
    private View btnStopView;
    private View btnContinueView;
    private View backView;
    private View ridingFindcarView;

    @UiThread
    public RidingActivity_ViewBinding(RidingActivity target) {
        // Uses the window's decor view as the search root, which works only after the activity's
        // content view has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RidingActivity_ViewBinding(final RidingActivity target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the method, so if the id is missing the
        // exception reports both uses.
        view = Utils.findRequiredView(source, R.id.top_right, "field 'topRight' and method 'onViewClicked'");
        // castView checks the type after the lookup, so a top_right that is not a TextView throws
        // here.
        target.topRight = Utils.castView(view, R.id.top_right, "field 'topRight'", TextView.class);
        topRightView = view;
        // The debouncing listener ignores a click that arrives while an earlier one is still being
        // handled, so rapid taps on pause, stop or continue do not reach onViewClicked several
        // times at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.bikeCode = Utils.findRequiredViewAsType(source, R.id.bike_code, "field 'bikeCode'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
        view = Utils.findRequiredView(source, R.id.riding_location, "field 'ridingLocation' and method 'onViewClicked'");
        target.ridingLocation = Utils.castView(view, R.id.riding_location, "field 'ridingLocation'", ImageView.class);
        ridingLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pause, "field 'btnPause' and method 'onViewClicked'");
        target.btnPause = Utils.castView(view, R.id.btn_pause, "field 'btnPause'", ImageView.class);
        btnPauseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_stop, "field 'btnStop' and method 'onViewClicked'");
        target.btnStop = Utils.castView(view, R.id.btn_stop, "field 'btnStop'", ImageView.class);
        btnStopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onViewClicked'");
        target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", ImageView.class);
        btnContinueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The map is bound only as a field; no listener is set on it here.
        target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
        // back and riding_findcar have no field in the activity; the stored view exists only for
        // unbind.
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.riding_findcar, "method 'onViewClicked'");
        ridingFindcarView = view;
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
        RidingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before anything else means a second unbind throws instead of clearing
        // twice.
        this.target = null;

        // The fields are cleared so the activity no longer holds references to the views of this
        // layout after unbinding.
        target.topRight = null;
        target.bikeCode = null;
        target.title = null;
        target.time = null;
        target.money = null;
        target.ridingLocation = null;
        target.btnPause = null;
        target.btnStop = null;
        target.btnContinue = null;
        target.map = null;

        // Listeners are removed so the views stop referring back to the activity through the
        // anonymous listener classes, which capture target.
        topRightView.setOnClickListener(null);
        topRightView = null;
        ridingLocationView.setOnClickListener(null);
        ridingLocationView = null;
        btnPauseView.setOnClickListener(null);
        btnPauseView = null;
        btnStopView.setOnClickListener(null);
        btnStopView = null;
        btnContinueView.setOnClickListener(null);
        btnContinueView = null;
        backView.setOnClickListener(null);
        backView = null;
        ridingFindcarView.setOnClickListener(null);
        ridingFindcarView = null;
    }
}
