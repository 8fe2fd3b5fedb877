/*
 * Gives typed access to the activity_move_device layout, whose only looked-up child is a
 * RecyclerView under a LinearLayout root. inflate builds the tree, optionally adds it to a parent,
 * and passes the root to bind. bind finds the list and wraps it with the root.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melraro.R;

public final class ActivityMoveDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvDeviceList;

  private ActivityMoveDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvDeviceList) {
    this.rootView = rootView;
    this.rvDeviceList = rvDeviceList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoveDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached, and without a parent no layout params are generated for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoveDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here only supplies layout params. Attaching is manual so bind still gets the
    // layout root, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_move_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoveDeviceBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.rvDeviceList;
      RecyclerView rvDeviceList = rootView.findViewById(id);
      if (rvDeviceList == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityMoveDeviceBinding((LinearLayout) rootView, rvDeviceList);
    }
    // Only one lookup exists, so on failure id is always R.id.rvDeviceList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
