/*
 * Binds the activity_grouping layout, a RelativeLayout root with a floating action button and a
 * RecyclerView, to two final fields. Both inflate overloads end in bind, which looks up fbAddGroup
 * and then rvGroupList and throws on the first one missing.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melraro.R;

public final class ActivityGroupingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton fbAddGroup;

  @NonNull
  public final RecyclerView rvGroupList;

  /**
   * Private; instances exist only after bind has found both views under the same root.
   */
  private ActivityGroupingBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton fbAddGroup, @NonNull RecyclerView rvGroupList) {
    this.rootView = rootView;
    this.fbAddGroup = fbAddGroup;
    this.rvGroupList = rvGroupList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than the parent because attachToRoot is false; attaching
    // happens afterwards through addView.
    View root = inflater.inflate(R.layout.activity_grouping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupingBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.fbAddGroup;
      FloatingActionButton fbAddGroup = rootView.findViewById(id);
      if (fbAddGroup == null) {
        break missingId;
      }

      id = R.id.rvGroupList;
      RecyclerView rvGroupList = rootView.findViewById(id);
      if (rvGroupList == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root, otherwise it throws ClassCastException.
      return new ActivityGroupingBinding((RelativeLayout) rootView, fbAddGroup, rvGroupList);
    }
    // If the button is present but the list is not, id is R.id.rvGroupList and the message names
    // the resource ending in :id/rvGroupList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
