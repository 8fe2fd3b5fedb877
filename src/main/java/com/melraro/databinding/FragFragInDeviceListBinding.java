/*
 * Binds the frag_frag_in_device_list layout, a LinearLayout whose one required child is the
 * RecyclerView rvDeviceList. Callers inflate through either overload or bind an existing root.
 * bind finds the list by ID and throws NullPointerException naming the resource when it is absent;
 * otherwise it returns a binding with a non-null field.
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

public final class FragFragInDeviceListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvDeviceList;

  private FragFragInDeviceListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvDeviceList) {
    this.rootView = rootView;
    this.rvDeviceList = rvDeviceList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragFragInDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only with attachToParent false; true calls addView on the parent.
   */
  @NonNull
  public static FragFragInDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_frag_in_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragFragInDeviceListBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its ID.
    int id;
    missingId: {
      id = R.id.rvDeviceList;
      RecyclerView rvDeviceList = rootView.findViewById(id);
      if (rvDeviceList == null) {
        break missingId;
      }

      // A root of a class other than LinearLayout throws ClassCastException here, after the
      // lookup.
      return new FragFragInDeviceListBinding((LinearLayout) rootView, rvDeviceList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
