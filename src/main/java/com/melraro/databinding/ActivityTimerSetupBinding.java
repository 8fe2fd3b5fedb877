/*
 * Gives typed access to the timer-setup view tree without any view lookups. inflate builds the
 * tree from the layout resource, and bind only checks and casts the root, so a missing child view
 * never fails here.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melraro.R;

/**
 * Binding for activity_timer_setup holding only the root LinearLayout: the activity reaches its
 * views through findViewById and the synthetic properties instead.
 */
public final class ActivityTimerSetupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityTimerSetupBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimerSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimerSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added separately, so the binding wraps the same root
    // whether or not it joins parent.
    View root = inflater.inflate(R.layout.activity_timer_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimerSetupBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a LinearLayout, or the cast throws.
    return new ActivityTimerSetupBinding((LinearLayout) rootView);
  }
}
