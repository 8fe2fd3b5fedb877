/*
 * Wraps the activity_device_status layout, a LinearLayout root holding one RecyclerView, in a
 * binding with a single typed field. inflate builds the tree and bind finds rvDeviceStatus by ID,
 * failing with a NullPointerException that names the ID when it is absent.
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

public final class ActivityDeviceStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvDeviceStatus;

  private ActivityDeviceStatusBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvDeviceStatus) {
    this.rootView = rootView;
    this.rvDeviceStatus = rvDeviceStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so bind receives the LinearLayout root; the parent only lends
    // layout params.
    View root = inflater.inflate(R.layout.activity_device_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceStatusBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.rvDeviceStatus;
      RecyclerView rvDeviceStatus = rootView.findViewById(id);
      if (rvDeviceStatus == null) {
        break missingId;
      }

      // With one required view the labeled block has a single exit; the cast requires a
      // LinearLayout root.
      return new ActivityDeviceStatusBinding((LinearLayout) rootView, rvDeviceStatus);
    }
    // Only reached when rvDeviceStatus was not found, so the message always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
