/*
 * Binds the row_appliance_grid_adapter layout, whose root is a CardView. The inflate overloads
 * build the tree and call bind, which finds the four image views and tvText by ID, in order, and
 * keeps them in final public fields. layChild is not looked up; it is the root view itself. bind
 * throws on the first absent child, so a returned binding always has every field set.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.melraro.R;

public final class RowApplianceGridAdapterBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivOnOff;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivViewChildLock;

  /**
   * Refers to the same CardView as rootView.
   */
  @NonNull
  public final CardView layChild;

  @NonNull
  public final TextView tvText;

  private RowApplianceGridAdapterBinding(@NonNull CardView rootView, @NonNull ImageView ivImage,
      @NonNull ImageView ivOnOff, @NonNull ImageView ivSetting,
      @NonNull ImageView ivViewChildLock, @NonNull CardView layChild,
      @NonNull TextView tvText) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.ivOnOff = ivOnOff;
    this.ivSetting = ivSetting;
    this.ivViewChildLock = ivViewChildLock;
    this.layChild = layChild;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowApplianceGridAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout params and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowApplianceGridAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false and attaching is done by hand, so bind always receives the
    // row's own root rather than the parent. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.row_appliance_grid_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowApplianceGridAdapterBinding bind(@NonNull View rootView) {
    // On the first required view that is missing, report its resource name.
    int id;
    missingId: {
      id = R.id.ivImage;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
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

      id = R.id.ivViewChildLock;
      ImageView ivViewChildLock = rootView.findViewById(id);
      if (ivViewChildLock == null) {
        break missingId;
      }

      // Cast rather than looked up: a root that is not a CardView throws ClassCastException here,
      // after the four image lookups have passed.
      CardView layChild = (CardView) rootView;

      id = R.id.tvText;
      TextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      return new RowApplianceGridAdapterBinding((CardView) rootView, ivImage, ivOnOff, ivSetting,
          ivViewChildLock, layChild, tvText);
    }
    // The name comes in "package:type/entry" form, e.g. "com.melraro:id/ivOnOff" when that view
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
