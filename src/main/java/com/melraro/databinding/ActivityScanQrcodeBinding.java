/*
 * Gives typed access to the activity_scan_qrcode layout: a FrameLayout and a SurfaceView under a
 * LinearLayout root. The inflate overloads create the tree and hand its root to bind, attaching it
 * to a parent only if asked. bind looks up both children and keeps them with the root.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melraro.R;

public final class ActivityScanQrcodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout layScanner;

  @NonNull
  public final SurfaceView surfaceView;

  private ActivityScanQrcodeBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout layScanner, @NonNull SurfaceView surfaceView) {
    this.rootView = rootView;
    this.layScanner = layScanner;
    this.surfaceView = surfaceView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned unattached and without layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is manual so that bind sees the inflated root. A null parent combined with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_scan_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanQrcodeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.layScanner;
      FrameLayout layScanner = rootView.findViewById(id);
      if (layScanner == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      SurfaceView surfaceView = rootView.findViewById(id);
      if (surfaceView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ActivityScanQrcodeBinding((LinearLayout) rootView, layScanner, surfaceView);
    }
    // If layScanner is present but surfaceView is not, id is R.id.surfaceView and the exception
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
