/*
 * Gives typed access to the activity_image_crop layout: the cancel and send buttons, the crop
 * overlay and the photo view, so callers need no lookups by ID. Both inflate overloads build the
 * view tree and pass its root to bind. bind resolves each of the four children once and builds the
 * binding. getRoot then returns the RelativeLayout that the caller installs as content.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.albinmathew.photocrop.cropoverlay.CropOverlayView;
import com.albinmathew.photocrop.photoview.PhotoView;
import com.melraro.R;

public final class ActivityImageCropBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final CropOverlayView cropOverlay;

  @NonNull
  public final PhotoView ivPhoto;

  @NonNull
  public final Button sendBtn;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every argument.
   */
  private ActivityImageCropBinding(@NonNull RelativeLayout rootView, @NonNull Button cancelBtn,
      @NonNull CropOverlayView cropOverlay, @NonNull PhotoView ivPhoto, @NonNull Button sendBtn) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.cropOverlay = cropOverlay;
    this.ivPhoto = ivPhoto;
    this.sendBtn = sendBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageCropBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a parent and stays detached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here and the view is attached by hand below. That way bind
    // receives the layout's own root rather than the parent, which inflate returns when it
    // attaches. If attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_image_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageCropBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.cancelBtn;
      Button cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.crop_overlay;
      CropOverlayView cropOverlay = rootView.findViewById(id);
      if (cropOverlay == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      PhotoView ivPhoto = rootView.findViewById(id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.sendBtn;
      Button sendBtn = rootView.findViewById(id);
      if (sendBtn == null) {
        break missingId;
      }

      // The cast needs the bound view to be a RelativeLayout. Any other root type throws
      // ClassCastException, and only after all four lookups have passed.
      return new ActivityImageCropBinding((RelativeLayout) rootView, cancelBtn, cropOverlay,
          ivPhoto, sendBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
