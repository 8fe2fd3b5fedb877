/*
 * Binds the network-check dialog layout, a LinearLayout with one text view, to a typed field. Both
 * inflate overloads go through bind, which looks up the text by id and throws a
 * NullPointerException naming that id when it is absent.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melraro.R;

public final class DialogNetworkCheckingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCheckInternet;

  private DialogNetworkCheckingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCheckInternet) {
    this.rootView = rootView;
    this.tvCheckInternet = tvCheckInternet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNetworkCheckingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNetworkCheckingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps root as the layout's own root view rather than the
    // parent. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.dialog_network_checking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNetworkCheckingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvCheckInternet;
      TextView tvCheckInternet = rootView.findViewById(id);
      if (tvCheckInternet == null) {
        break missingId;
      }

      // bind accepts any View, but this cast makes a root that is not a LinearLayout throw
      // ClassCastException.
      return new DialogNetworkCheckingBinding((LinearLayout) rootView, tvCheckInternet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
