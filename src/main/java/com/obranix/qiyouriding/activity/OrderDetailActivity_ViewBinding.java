/*
 * Attaches OrderDetailActivity's ten view fields to views in its layout through Butter Knife's
 * Unbinder contract, and routes clicks on the feedback button and the back view to the activity's
 * onViewClicked. The two clickable views are also kept here so unbind can remove their listeners.
 * unbind clears every field and throws if it runs a second time.
 */
package com.obranix.qiyouriding.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.obranix.qiyouriding.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
    private OrderDetailActivity target;

    @UiThread
    public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
        // Searches the whole window from its decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, naming the field
        // from the quoted text.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
        target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
        target.nicknames = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nicknames'", TextView.class);
        target.bikeCode = Utils.findRequiredViewAsType(source, R.id.bike_code, "field 'bikeCode'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
        target.createTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTime'", TextView.class);
        // sub_feedback is both a field and a click source, so one lookup is reused for the
        // listener and the typed field.
        View view = Utils.findRequiredView(source, R.id.sub_feedback, "field 'subBtn' and method 'onViewClicked'");
        target.subBtn = Utils.castView(view, R.id.sub_feedback, "field 'subBtn'", Button.class);
        subFeedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // subBtnInfo gets no listener here; OrderDetailActivity sets one after each successful
        // detail load.
        target.subBtnInfo = Utils.findRequiredViewAsType(source, R.id.sub_feedback_info, "field 'subBtnInfo'", Button.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        backView = view;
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
        OrderDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a repeat unbind fails at the null check above.
        this.target = null;

        target.title = null;
        target.map = null;
        target.pic = null;
        target.nicknames = null;
        target.bikeCode = null;
        target.time = null;
        target.money = null;
        target.createTime = null;
        target.subBtn = null;
        target.subBtnInfo = null;

        // Removing the listeners drops their captured reference to the activity.
        subFeedbackView.setOnClickListener(null);
        subFeedbackView = null;
        backView.setOnClickListener(null);
        backView = null;
    }

    /**
     * Kept only so unbind can reach the two clicked views; both are null after unbind.
     */
    private View subFeedbackView;
    private View backView;
}
