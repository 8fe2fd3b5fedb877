/*
 * Gives typed access to the activity_setting layout, whose single looked-up child is a
 * RecyclerView under a LinearLayout root. inflate builds the tree and passes its root to bind,
 * adding it to a parent only on request.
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

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvSetting;

  private ActivitySettingBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvSetting) {
    this.rootView = rootView;
    this.rvSetting = rvSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root is detached and has no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand so that bind gets the layout root. attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.rvSetting;
      RecyclerView rvSetting = rootView.findViewById(id);
      if (rvSetting == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException here.
      return new ActivitySettingBinding((LinearLayout) rootView, rvSetting);
    }
    // With only one lookup, a failure always leaves id as R.id.rvSetting.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
