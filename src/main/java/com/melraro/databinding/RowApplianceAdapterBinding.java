/*
 * Binds the row_appliance_adapter layout. Both inflate overloads create the view tree and pass its
 * root to bind. bind looks up each required child by ID in a fixed order and keeps the results in
 * final public fields. layChild is not looked up; it is the root itself. If a child is absent,
 * bind throws at the first one instead of returning a partial binding.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melraro.R;

public final class RowApplianceAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivOnOff;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivViewChildLock;

  /**
   * Same object as rootView: bind passes the cast root for both.
   */
  @NonNull
  public final LinearLayout layChild;

  @NonNull
  public final TextView tvText;

  private RowApplianceAdapterBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivImage,
      @NonNull ImageView ivOnOff, @NonNull ImageView ivSetting,
      @NonNull ImageView ivViewChildLock, @NonNull LinearLayout layChild,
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
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowApplianceAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowApplianceAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false, so the parent only supplies layout params and the add happens
    // below. attachToParent true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.row_appliance_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowApplianceAdapterBinding bind(@NonNull View rootView) {
    // On the first required view that is missing, report its resource name.
    int id;
    // A failed lookup breaks out with id still holding that view's ID. For example, a missing
    // ivSetting skips the later lookups, and the message names ivSetting.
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

      // The root must itself be a LinearLayout; otherwise this cast throws ClassCastException
      // rather than the missing-view exception.
      LinearLayout layChild = (LinearLayout) rootView;

      id = R.id.tvText;
      TextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      return new RowApplianceAdapterBinding((LinearLayout) rootView, ivImage, ivOnOff, ivSetting,
          ivViewChildLock, layChild, tvText);
    }
    // The name comes in "package:type/entry" form, e.g. "com.melraro:id/tvText" when tvText is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
