/*
 * Connects CaptureActivity to its layout: the constructor looks up the title and preview views by
 * id and stores them in the activity's fields, then routes clicks on the back view to
 * onViewClicked. unbind clears those fields and the listener; a second unbind throws, because
 * target is already null. The click listener is ButterKnife's debouncing one, so while one click's
 * re-enabling post has not yet run, further clicks are ignored.
 */
package com.obranix.qiyouriding.view.zxing.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.qiyouriding.R;

public class CaptureActivity_ViewBinding implements Unbinder {
    private CaptureActivity target;

    private View viewBack;

    @UiThread
    public CaptureActivity_ViewBinding(CaptureActivity target) {
        // Binds against the whole window, so the ids must be present in the activity's content
        // view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CaptureActivity_ViewBinding(final CaptureActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView* throws when the id is missing or has the wrong type, naming the field
        // in the message.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.previewView = Utils.findRequiredViewAsType(source, R.id.preview_view, "field 'previewView'", SurfaceView.class);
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
        CaptureActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.previewView = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
