/*
 * Gives typed access to the row_login_status layout: the logout icon and the device-name and
 * login-time text views. inflate creates the tree from the layout resource, optionally adds it to
 * parent, and hands the root to bind, which resolves the three children by id in a fixed order
 * before building the instance.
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

public final class RowLoginStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLogout;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvLoginTime;

  private RowLoginStatusBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLogout,
      @NonNull TextView tvDeviceName, @NonNull TextView tvLoginTime) {
    this.rootView = rootView;
    this.ivLogout = ivLogout;
    this.tvDeviceName = tvDeviceName;
    this.tvLoginTime = tvLoginTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLoginStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLoginStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_login_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLoginStatusBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path with id still set
    // to the lookup that failed.
    missingId: {
      id = R.id.ivLogout;
      ImageView ivLogout = rootView.findViewById(id);
      if (ivLogout == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      TextView tvDeviceName = rootView.findViewById(id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tvLoginTime;
      TextView tvLoginTime = rootView.findViewById(id);
      if (tvLoginTime == null) {
        break missingId;
      }

      return new RowLoginStatusBinding((LinearLayout) rootView, ivLogout, tvDeviceName, tvLoginTime);
    }
    // getResourceName turns the numeric id into its full resource name, for example one ending in
    // id/tvDeviceName when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
