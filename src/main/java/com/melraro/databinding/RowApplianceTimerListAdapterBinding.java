/*
 * Binds the row_appliance_timer_list_adapter layout. The inflate overloads build the row and pass
 * its root to bind, which looks up the checkbox, both image views and both text views by ID, in
 * that order. The found views are stored in final public fields, and the top LinearLayout is kept
 * privately for getRoot. Lookup stops at the first absent view and throws, so callers either get
 * every field non-null or an exception.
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

/**
 * View holder for row_appliance_timer_list_adapter. The name and text views use
 * com.melraro.view.TextView, and the checkbox is a MaterialCheckBox.
 */
public final class RowApplianceTimerListAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCheckBox ckIsSelected;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivImageTimer;

  @NonNull
  public final TextView tvRoomName;

  @NonNull
  public final TextView tvText;

  private RowApplianceTimerListAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCheckBox ckIsSelected, @NonNull ImageView ivImage,
      @NonNull ImageView ivImageTimer, @NonNull TextView tvRoomName, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.ckIsSelected = ckIsSelected;
    this.ivImage = ivImage;
    this.ivImageTimer = ivImageTimer;
    this.tvRoomName = tvRoomName;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowApplianceTimerListAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowApplianceTimerListAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the row's root, not the parent. attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.row_appliance_timer_list_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowApplianceTimerListAdapterBinding bind(@NonNull View rootView) {
    // On the first required view that is missing, report its resource name.
    int id;
    missingId: {
      id = R.id.ckIsSelected;
      // Assigning to MaterialCheckBox casts the found view, so a plain CheckBox under this ID
      // throws ClassCastException instead of the missing-view exception.
      MaterialCheckBox ckIsSelected = rootView.findViewById(id);
      if (ckIsSelected == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ivImageTimer;
      // Checked after ivImage, so when both image views are absent the error names ivImage.
      ImageView ivImageTimer = rootView.findViewById(id);
      if (ivImageTimer == null) {
        break missingId;
      }

      id = R.id.tvRoomName;
      TextView tvRoomName = rootView.findViewById(id);
      if (tvRoomName == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      // The root cast happens only here, after all five lookups. A non-LinearLayout root therefore
      // gives ClassCastException even when every child exists.
      return new RowApplianceTimerListAdapterBinding((LinearLayout) rootView, ckIsSelected, ivImage,
          ivImageTimer, tvRoomName, tvText);
    }
    // The name comes in "package:type/entry" form, e.g. "com.melraro:id/ivImageTimer" when that
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
