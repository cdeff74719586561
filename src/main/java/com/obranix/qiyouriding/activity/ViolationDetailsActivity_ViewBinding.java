/*
 * Connects the violation details screen's views to the activity's fields and routes their clicks
 * to the activity. The constructor looks up each required view by id under a source view, casts
 * it, and stores it on the target. For the five clickable views it keeps a local reference and
 * attaches a debouncing listener that forwards to onViewClicked. unbind is meant to be called once
 * after construction: it clears every field it set and detaches every listener it attached.
 */
package com.obranix.qiyouriding.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.qiyouriding.R;

public class ViolationDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, set by the constructor and nulled by unbind, which uses that null to
   * detect a second call.
   */
  private ViolationDetailsActivity target;

  /**
   * Raw references to the clickable views (this one and the four below) are kept only so unbind
   * can remove their listeners.
   */
  private View viewClickIllegalHandling;

  private View viewClickFines;

  private View viewClickLeft;

  private View viewClickRight;

  private View viewBack;

  @UiThread
  public ViolationDetailsActivity_ViewBinding(ViolationDetailsActivity target) {
    // Searches the whole window from its decor view, so every id bound below must exist somewhere
    // in the activity's window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViolationDetailsActivity_ViewBinding(final ViolationDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception quoting the description string when the id is
    // absent or the view has another type, so a layout mismatch surfaces at bind time, not later
    // as a null field.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.missionNumber = Utils.findRequiredViewAsType(source, R.id.mission_number, "field 'missionNumber'", TextView.class);
    target.violationType = Utils.findRequiredViewAsType(source, R.id.violation_type, "field 'violationType'", TextView.class);
    target.violationAddress = Utils.findRequiredViewAsType(source, R.id.violation_address, "field 'violationAddress'", TextView.class);
    target.remarks = Utils.findRequiredViewAsType(source, R.id.remarks, "field 'remarks'", TextView.class);
    target.explains = Utils.findRequiredViewAsType(source, R.id.explain, "field 'explains'", TextView.class);
    target.reply = Utils.findRequiredViewAsType(source, R.id.reply, "field 'reply'", TextView.class);
    target.violationmoney = Utils.findRequiredViewAsType(source, R.id.violation_money, "field 'violationmoney'", TextView.class);
    // A view that is both a field and a click target is found once, then cast for the field and
    // kept as a plain View for the listener; the description names both uses so an error points at
    // either.
    view = Utils.findRequiredView(source, R.id.click_illegal_handling, "field 'clickIllegalhandling' and method 'onViewClicked'");
    target.clickIllegalhandling = Utils.castView(view, R.id.click_illegal_handling, "field 'clickIllegalhandling'", TextView.class);
    viewClickIllegalHandling = view;
    // The debouncing listener suppresses rapid repeated clicks, and passing the clicked view lets
    // onViewClicked(View) tell the four sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_fines, "field 'clickFines' and method 'onViewClicked'");
    target.clickFines = Utils.castView(view, R.id.click_fines, "field 'clickFines'", TextView.class);
    viewClickFines = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imagePager = Utils.findRequiredViewAsType(source, R.id.image_pager, "field 'imagePager'", ViewPager.class);
    target.checkOrderDetails = Utils.findRequiredViewAsType(source, R.id.check_order_details, "field 'checkOrderDetails'", TextView.class);
    target.detealLayout = Utils.findRequiredViewAsType(source, R.id.deteal_layout, "field 'detealLayout'", LinearLayout.class);
    target.detealLine = Utils.findRequiredViewAsType(source, R.id.deteal_line, "field 'detealLine'", TextView.class);
    target.replyLayout = Utils.findRequiredViewAsType(source, R.id.reply_layout, "field 'replyLayout'", LinearLayout.class);
    target.replyLine = Utils.findRequiredViewAsType(source, R.id.reply_line, "field 'replyLine'", TextView.class);
    // click_left and click_right are bound only for clicks; no activity field receives these
    // views.
    view = Utils.findRequiredView(source, R.id.click_left, "method 'onViewClicked'");
    viewClickLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_right, "method 'onViewClicked'");
    viewClickRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other four, the back view calls the no-argument onViewClicked overload.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ViolationDetailsActivity target = this.target;
    // A second unbind throws rather than doing nothing, because the first call already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references keeps the activity from touching views after unbinding.
    target.title = null;
    target.missionNumber = null;
    target.violationType = null;
    target.violationAddress = null;
    target.remarks = null;
    target.explains = null;
    target.reply = null;
    target.violationmoney = null;
    target.clickIllegalhandling = null;
    target.clickFines = null;
    target.imagePager = null;
    target.checkOrderDetails = null;
    target.detealLayout = null;
    target.detealLine = null;
    target.replyLayout = null;
    target.replyLine = null;

    // Each listener captures target, so removing it and dropping the view reference breaks that
    // link from the view side as well.
    viewClickIllegalHandling.setOnClickListener(null);
    viewClickIllegalHandling = null;
    viewClickFines.setOnClickListener(null);
    viewClickFines = null;
    viewClickLeft.setOnClickListener(null);
    viewClickLeft = null;
    viewClickRight.setOnClickListener(null);
    viewClickRight = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
