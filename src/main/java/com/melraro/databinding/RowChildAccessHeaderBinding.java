/*
 * Binds the row_child_access_header layout. inflate builds the row, and bind finds its
 * MaterialCheckBox and the ivExpand ImageView by ID, in that order. Both are stored in final
 * public fields, and the root LinearLayout is kept for getRoot. If either is absent, bind throws a
 * NullPointerException naming the first missing ID.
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

public final class RowChildAccessHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCheckBox ckDeviceAccess;

  @NonNull
  public final ImageView ivExpand;

  private RowChildAccessHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCheckBox ckDeviceAccess, @NonNull ImageView ivExpand) {
    this.rootView = rootView;
    this.ckDeviceAccess = ckDeviceAccess;
    this.ivExpand = ivExpand;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowChildAccessHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the row is neither attached nor given parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowChildAccessHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the row itself. Attaching, if
    // requested, happens below and needs parent to be non-null.
    View root = inflater.inflate(R.layout.row_child_access_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowChildAccessHeaderBinding bind(@NonNull View rootView) {
    // On the first required view that is missing, report its resource name.
    int id;
    missingId: {
      id = R.id.ckDeviceAccess;
      MaterialCheckBox ckDeviceAccess = rootView.findViewById(id);
      if (ckDeviceAccess == null) {
        break missingId;
      }

      id = R.id.ivExpand;
      // Looked up only once the checkbox was found, so if both are absent the message names
      // ckDeviceAccess.
      ImageView ivExpand = rootView.findViewById(id);
      if (ivExpand == null) {
        break missingId;
      }

      // The root cast is the last check; a non-LinearLayout root throws ClassCastException here.
      return new RowChildAccessHeaderBinding((LinearLayout) rootView, ckDeviceAccess, ivExpand);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
