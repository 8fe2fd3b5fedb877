/*
 * Binds the activity_dashboard layout, whose root is a DrawerLayout, to final typed fields for its
 * content container, navigation drawer, swipe-refresh layout and several TextViews. The inflate
 * overloads build the tree and pass the root to bind, which verifies each child by ID before
 * calling the private constructor. The drawer is not looked up: the root itself is reused as
 * layDrawer, so rootView and layDrawer are the same object.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.navigation.NavigationView;
import com.melraro.R;

public final class ActivityDashboardBinding implements ViewBinding {
  /**
   * Same object as layDrawer; getRoot returns it typed as DrawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * FrameLayout found under the root; it is the first view bind looks up.
   */
  @NonNull
  public final FrameLayout container;

  /**
   * Not found by ID but taken from the root, so it can never be the cause of a missing-view error.
   */
  @NonNull
  public final DrawerLayout layDrawer;

  @NonNull
  public final LinearLayout layIsData;

  @NonNull
  public final SwipeRefreshLayout laySwipeRefresh;

  @NonNull
  public final NavigationView navDrawer;

  @NonNull
  public final TextView tvAllOff;

  @NonNull
  public final TextView tvAppInfo;

  @NonNull
  public final TextView tvGroupingOff;

  @NonNull
  public final TextView tvMonthlyWatt;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final TextView tvTodayWatt;

  private ActivityDashboardBinding(@NonNull DrawerLayout rootView,
      @NonNull FrameLayout container, @NonNull DrawerLayout layDrawer,
      @NonNull LinearLayout layIsData, @NonNull SwipeRefreshLayout laySwipeRefresh,
      @NonNull NavigationView navDrawer, @NonNull TextView tvAllOff, @NonNull TextView tvAppInfo,
      @NonNull TextView tvGroupingOff, @NonNull TextView tvMonthlyWatt, @NonNull TextView tvTimer,
      @NonNull TextView tvTodayWatt) {
    this.rootView = rootView;
    this.container = container;
    this.layDrawer = layDrawer;
    this.layIsData = layIsData;
    this.laySwipeRefresh = laySwipeRefresh;
    this.navDrawer = navDrawer;
    this.tvAllOff = tvAllOff;
    this.tvAppInfo = tvAppInfo;
    this.tvGroupingOff = tvGroupingOff;
    this.tvMonthlyWatt = tvMonthlyWatt;
    this.tvTimer = tvTimer;
    this.tvTodayWatt = tvTodayWatt;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the DrawerLayout root as the return value; true would return the parent
    // instead.
    View root = inflater.inflate(R.layout.activity_dashboard, parent, false);
    // Attaching needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDashboardBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    // Lookups stop at the first null; the order here decides which ID is reported when several are
    // absent.
    missingId: {
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by lookup; a root of another type throws
      // ClassCastException here, before any later view is checked.
      DrawerLayout layDrawer = (DrawerLayout) rootView;

      id = R.id.layIsData;
      LinearLayout layIsData = rootView.findViewById(id);
      if (layIsData == null) {
        break missingId;
      }

      id = R.id.laySwipeRefresh;
      SwipeRefreshLayout laySwipeRefresh = rootView.findViewById(id);
      if (laySwipeRefresh == null) {
        break missingId;
      }

      id = R.id.navDrawer;
      NavigationView navDrawer = rootView.findViewById(id);
      if (navDrawer == null) {
        break missingId;
      }

      id = R.id.tvAllOff;
      TextView tvAllOff = rootView.findViewById(id);
      if (tvAllOff == null) {
        break missingId;
      }

      id = R.id.tvAppInfo;
      TextView tvAppInfo = rootView.findViewById(id);
      if (tvAppInfo == null) {
        break missingId;
      }

      id = R.id.tvGroupingOff;
      TextView tvGroupingOff = rootView.findViewById(id);
      if (tvGroupingOff == null) {
        break missingId;
      }

      id = R.id.tvMonthlyWatt;
      TextView tvMonthlyWatt = rootView.findViewById(id);
      if (tvMonthlyWatt == null) {
        break missingId;
      }

      id = R.id.ivTimer;
      TextView tvTimer = rootView.findViewById(id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.tvTodayWatt;
      TextView tvTodayWatt = rootView.findViewById(id);
      if (tvTodayWatt == null) {
        break missingId;
      }

      // rootView is cast again and passed alongside layDrawer, giving both fields the same
      // DrawerLayout.
      return new ActivityDashboardBinding((DrawerLayout) rootView, container, layDrawer, layIsData,
          laySwipeRefresh, navDrawer, tvAllOff, tvAppInfo, tvGroupingOff, tvMonthlyWatt, tvTimer,
          tvTodayWatt);
    }
    // If, say, container is absent, id is still R.id.container and the error names the resource
    // ending in :id/container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
