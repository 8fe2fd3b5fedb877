/*
 * Wraps the row_grouping_adapter layout so callers reach its checkbox, two image views and text
 * view through final fields instead of repeated lookups. Both inflate overloads build the view
 * tree from the layout resource and then pass its root to bind, which finds each child by id and
 * calls the private constructor. bind throws a NullPointerException naming the first id it cannot
 * find, so an instance never holds a null child.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.melraro.R;
import com.melraro.view.TextView;

public final class RowGroupingAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCheckBox ckIsSelected;

  @NonNull
  public final ImageView ivOnOff;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final TextView tvGroupName;

  private RowGroupingAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCheckBox ckIsSelected, @NonNull ImageView ivOnOff,
      @NonNull ImageView ivSetting, @NonNull TextView tvGroupName) {
    this.rootView = rootView;
    this.ckIsSelected = ckIsSelected;
    this.ivOnOff = ivOnOff;
    this.ivSetting = ivSetting;
    this.tvGroupName = tvGroupName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowGroupingAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor sized by a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowGroupingAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the root detached while still using parent for layout params; a
    // true attachToParent then needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.row_grouping_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowGroupingAdapterBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.ckIsSelected;
      MaterialCheckBox ckIsSelected = rootView.findViewById(id);
      if (ckIsSelected == null) {
        break missingId;
      }

      id = R.id.ivOnOff;
      ImageView ivOnOff = rootView.findViewById(id);
      if (ivOnOff == null) {
        break missingId;
      }

      id = R.id.ivSetting;
      ImageView ivSetting = rootView.findViewById(id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.tvGroupName;
      TextView tvGroupName = rootView.findViewById(id);
      if (tvGroupName == null) {
        break missingId;
      }

      // The cast requires the layout's top-level element to be a LinearLayout, matching the type
      // getRoot returns.
      return new RowGroupingAdapterBinding((LinearLayout) rootView, ckIsSelected, ivOnOff, ivSetting,
          tvGroupName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
