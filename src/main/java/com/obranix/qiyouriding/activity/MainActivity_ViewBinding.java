/*
 * Connects MainActivity to its layout: the constructor finds each required view by id under a root
 * view, stores it in the activity's fields, and attaches a debouncing click listener to each
 * clickable view. Every one of those listeners forwards the clicked view to the activity's single
 * onViewClicked(View) handler. Clickable views are also kept in private fields here, because
 * unbind needs them to detach the listeners. The calls must come in order: construct once after
 * the layout is set, then call unbind once when the views are no longer used, since a second
 * unbind throws.
 */
package com.obranix.qiyouriding.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.obranix.qiyouriding.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only between construction and unbind; unbind sets it to null and uses that
   * null to detect a repeated call.
   */
  private MainActivity target;

  /**
   * Clickable views, remembered only so unbind can remove their listeners; menu through smaller
   * have no matching activity field and are reachable only through these.
   */
  private View scanView;
  private View seeBikePointView;
  private View networkEleModeView;
  private View eleCarModeView;
  private View openLockView;
  private View topCloseView;
  private View menuView;
  private View messageView;
  private View customView;
  private View locationView;
  private View biggerView;
  private View smallerView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // window; the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws an IllegalStateException naming the field when the
    // id is absent or the view has a different type, so a layout change that drops an id fails
    // here when the activity starts.
    target.mMap = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMap'", MapView.class);
    // A view that is both a field and a click target is found once, cast into the field, then kept
    // in scanView; the description names both bindings so a failure message shows which one broke.
    view = Utils.findRequiredView(source, R.id.scan, "field 'scan' and method 'onViewClicked'");
    target.scan = Utils.castView(view, R.id.scan, "field 'scan'", ImageView.class);
    scanView = view;
    // The listener passes the clicked view itself, so onViewClicked has to tell the buttons apart
    // by id; the debouncing base ignores clicks repeated in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.walkDistance = Utils.findRequiredViewAsType(source, R.id.walk_distance, "field 'walkDistance'", TextView.class);
    target.walkMin = Utils.findRequiredViewAsType(source, R.id.walk_min, "field 'walkMin'", TextView.class);
    target.parentBike = Utils.findRequiredViewAsType(source, R.id.parent_bike, "field 'parentBike'", LinearLayout.class);
    target.parentBikePoint = Utils.findRequiredViewAsType(source, R.id.parent_bike_point, "field 'parentBikePoint'", LinearLayout.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.showNameAddress = Utils.findRequiredViewAsType(source, R.id.show_name_address, "field 'showNameAddress'", TextView.class);
    target.bikeNumber = Utils.findRequiredViewAsType(source, R.id.bike_number, "field 'bikeNumber'", TextView.class);
    target.bikePower = Utils.findRequiredViewAsType(source, R.id.bike_power, "field 'bikePower'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.min = Utils.findRequiredViewAsType(source, R.id.min, "field 'min'", TextView.class);
    view = Utils.findRequiredView(source, R.id.see_bike_point, "field 'seeBikePoint' and method 'onViewClicked'");
    target.seeBikePoint = Utils.castView(view, R.id.see_bike_point, "field 'seeBikePoint'", Button.class);
    seeBikePointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.network_ele_mode, "field 'networkEleMode' and method 'onViewClicked'");
    target.networkEleMode = Utils.castView(view, R.id.network_ele_mode, "field 'networkEleMode'", Button.class);
    networkEleModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ele_car_mode, "field 'eleCarMode' and method 'onViewClicked'");
    target.eleCarMode = Utils.castView(view, R.id.ele_car_mode, "field 'eleCarMode'", Button.class);
    eleCarModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.open_lock, "field 'openLock' and method 'onViewClicked'");
    target.openLock = Utils.castView(view, R.id.open_lock, "field 'openLock'", Button.class);
    openLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // unreadMsg is bound as a field only, and no click listener is set on it here.
    target.unreadMsg = Utils.findRequiredViewAsType(source, R.id.unread_msg, "field 'unreadMsg'", Button.class);
    target.topViewpager = Utils.findRequiredViewAsType(source, R.id.top_viewpager, "field 'topViewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.top_close, "field 'topClose' and method 'onViewClicked'");
    target.topClose = Utils.castView(view, R.id.top_close, "field 'topClose'", Button.class);
    topCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topViewGroup = Utils.findRequiredViewAsType(source, R.id.top_viewGroup, "field 'topViewGroup'", LinearLayout.class);
    // menu, message, custom, location, bigger and smaller only take clicks; the activity has no
    // field for them, so the description names only the method.
    view = Utils.findRequiredView(source, R.id.menu, "method 'onViewClicked'");
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message, "method 'onViewClicked'");
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.custom, "method 'onViewClicked'");
    customView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.location, "method 'onViewClicked'");
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bigger, "method 'onViewClicked'");
    biggerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.smaller, "method 'onViewClicked'");
    smallerView = view;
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
    // Copies target to a local and clears the field first, so the activity's fields can still be
    // reset here while any later call sees null and throws.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the activity drop its view references; code that uses these
    // fields after unbind will see null.
    target.mMap = null;
    target.scan = null;
    target.walkDistance = null;
    target.walkMin = null;
    target.parentBike = null;
    target.parentBikePoint = null;
    target.address = null;
    target.showNameAddress = null;
    target.bikeNumber = null;
    target.bikePower = null;
    target.number = null;
    target.distance = null;
    target.min = null;
    target.seeBikePoint = null;
    target.networkEleMode = null;
    target.eleCarMode = null;
    target.title = null;
    target.openLock = null;
    target.unreadMsg = null;
    target.topViewpager = null;
    target.topClose = null;
    target.topViewGroup = null;

    // Each listener is an anonymous class that holds the activity, so removing it stops the view
    // from keeping the activity reachable or calling it after unbind.
    scanView.setOnClickListener(null);
    scanView = null;
    seeBikePointView.setOnClickListener(null);
    seeBikePointView = null;
    networkEleModeView.setOnClickListener(null);
    networkEleModeView = null;
    eleCarModeView.setOnClickListener(null);
    eleCarModeView = null;
    openLockView.setOnClickListener(null);
    openLockView = null;
    topCloseView.setOnClickListener(null);
    topCloseView = null;
    menuView.setOnClickListener(null);
    menuView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    customView.setOnClickListener(null);
    customView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    biggerView.setOnClickListener(null);
    biggerView = null;
    smallerView.setOnClickListener(null);
    smallerView = null;
  }
}
