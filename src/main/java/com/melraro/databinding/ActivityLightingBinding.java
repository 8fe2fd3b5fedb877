/*
 * Gives typed access to the activity_lighting layout: a TabLayout of rooms and a ViewPager under a
 * LinearLayout root. inflate builds the tree without attaching it through the inflater, adds it to
 * the parent only on request, and hands the root to bind. bind looks up both children and wraps
 * them with the root.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melraro.R;

public final class ActivityLightingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabRooms;

  @NonNull
  public final ViewPager viewPager;

  private ActivityLightingBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabRooms,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.tabRooms = tabRooms;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLightingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is detached and carries no layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLightingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately so that the layout root, not the parent, goes to bind.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_lighting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLightingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // tabRooms is checked before viewPager, so if both are absent the error names only
      // tabRooms.
      id = R.id.tabRooms;
      TabLayout tabRooms = rootView.findViewById(id);
      if (tabRooms == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException.
      return new ActivityLightingBinding((LinearLayout) rootView, tabRooms, viewPager);
    }
    // id holds the ID whose lookup returned null. For example, if tabRooms is found but viewPager
    // is not, id is R.id.viewPager and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
