/*
 * Gives typed access to the timer-list view tree. Both inflate forms build the tree from the
 * layout resource and pass its root to bind, which looks up the list by ID and returns the holder,
 * or fails with the missing ID's resource name.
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

/**
 * Binding for activity_timer_list: a LinearLayout root with the included toolbar and the timer
 * RecyclerView, the only view checked in bind.
 */
public final class ActivityTimerListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvAppTimerList;

  private ActivityTimerListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvAppTimerList) {
    this.rootView = rootView;
    this.rvAppTimerList = rvAppTimerList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added afterwards, so bind always receives the layout's
    // own root, whether or not the view joins parent.
    View root = inflater.inflate(R.layout.activity_timer_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimerListBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a failed lookup break out to the shared error path, where id still
    // holds the ID that could not be found.
    missingId: {
      id = R.id.rvAppTimerList;
      RecyclerView rvAppTimerList = rootView.findViewById(id);
      if (rvAppTimerList == null) {
        break missingId;
      }

      // The root passed in must be a LinearLayout, or this cast throws.
      return new ActivityTimerListBinding((LinearLayout) rootView, rvAppTimerList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
