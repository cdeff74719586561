/*
 * Binds MessageDeatilsActivity's page title and the message title, time and content views from the
 * given root. Back taps call onViewClicked, which finishes the screen. unbind clears all of these,
 * once.
 */
package com.obranix.qiyouriding.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.qiyouriding.R;

public class MessageDeatilsActivity_ViewBinding implements Unbinder {
  private MessageDeatilsActivity target;

  /**
   * Keeps the back view, which has no activity field, so unbind can remove its listener.
   */
  private View backView;

  @UiThread
  public MessageDeatilsActivity_ViewBinding(MessageDeatilsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageDeatilsActivity_ViewBinding(final MessageDeatilsActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.messageTitle = Utils.findRequiredViewAsType(source, R.id.message_title, "field 'messageTitle'", TextView.class);
    target.messageTime = Utils.findRequiredViewAsType(source, R.id.message_time, "field 'messageTime'", TextView.class);
    target.messageContent = Utils.findRequiredViewAsType(source, R.id.message_content, "field 'messageContent'", TextView.class);
    // findRequiredView throws if the layout has no back view, and the error names onViewClicked.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is not forwarded, since onViewClicked takes no parameters.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageDeatilsActivity target = this.target;
    // Clearing target first makes a second unbind throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.messageTitle = null;
    target.messageTime = null;
    target.messageContent = null;

    // Removing the listener stops a late tap from finishing an activity that has been unbound.
    backView.setOnClickListener(null);
    backView = null;
  }
}
