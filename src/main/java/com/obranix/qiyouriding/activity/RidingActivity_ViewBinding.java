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

    private View view2131689685;
    private View view2131689905;
    private View view2131689906;
    private View view2131689908;
    private View view2131689907;
    private View view2131689683;
    private View view2131689903;

    @UiThread
    public RidingActivity_ViewBinding(RidingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RidingActivity_ViewBinding(final RidingActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.top_right, "field 'topRight' and method 'onViewClicked'");
        target.topRight = Utils.castView(view, R.id.top_right, "field 'topRight'", TextView.class);
        view2131689685 = view;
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
        view2131689905 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pause, "field 'btnPause' and method 'onViewClicked'");
        target.btnPause = Utils.castView(view, R.id.btn_pause, "field 'btnPause'", ImageView.class);
        view2131689906 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_stop, "field 'btnStop' and method 'onViewClicked'");
        target.btnStop = Utils.castView(view, R.id.btn_stop, "field 'btnStop'", ImageView.class);
        view2131689908 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onViewClicked'");
        target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", ImageView.class);
        view2131689907 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        view2131689683 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.riding_findcar, "method 'onViewClicked'");
        view2131689903 = view;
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
        this.target = null;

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

        view2131689685.setOnClickListener(null);
        view2131689685 = null;
        view2131689905.setOnClickListener(null);
        view2131689905 = null;
        view2131689906.setOnClickListener(null);
        view2131689906 = null;
        view2131689908.setOnClickListener(null);
        view2131689908 = null;
        view2131689907.setOnClickListener(null);
        view2131689907 = null;
        view2131689683.setOnClickListener(null);
        view2131689683 = null;
        view2131689903.setOnClickListener(null);
        view2131689903 = null;
    }
}
