/*
 * Gives typed access to the activity_login_status layout: a RecyclerView and a TextView under a
 * LinearLayout root. An inflate overload builds the view tree, attaches it only when asked, and
 * passes the layout root to bind. bind resolves both children and keeps them with the root.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melraro.R;

public final class ActivityLoginStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvLoginStatus;

  @NonNull
  public final TextView tvLogoutAllDevices;

  /**
   * Private; bind is the only caller, so both views are always non-null.
   */
  private ActivityLoginStatusBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvLoginStatus, @NonNull TextView tvLogoutAllDevices) {
    this.rootView = rootView;
    this.rvLoginStatus = rvLoginStatus;
    this.tvLogoutAllDevices = tvLogoutAllDevices;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root comes back detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind always gets the layout root rather than the parent. A
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_login_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginStatusBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.rvLoginStatus;
      RecyclerView rvLoginStatus = rootView.findViewById(id);
      if (rvLoginStatus == null) {
        break missingId;
      }

      id = R.id.tvLogoutAllDevices;
      TextView tvLogoutAllDevices = rootView.findViewById(id);
      if (tvLogoutAllDevices == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, or it throws ClassCastException.
      return new ActivityLoginStatusBinding((LinearLayout) rootView, rvLoginStatus,
          tvLogoutAllDevices);
    }
    // If rvLoginStatus is found but tvLogoutAllDevices is not, id is R.id.tvLogoutAllDevices, and
    // the message carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
