/*
 * Wraps a bottom sheet layout whose root LinearLayout is the only view exposed, so bind has no
 * child ids to look up and only checks and casts the view it is given.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melraro.R;

public final class BottomsheetViewtypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private BottomsheetViewtypeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetViewtypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetViewtypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but the view is attached by hand below, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.bottomsheet_viewtype, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetViewtypeBinding bind(@NonNull View rootView) {
    // A null argument fails here with the plain message "rootView", before the cast can be
    // attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BottomsheetViewtypeBinding((LinearLayout) rootView);
  }
}
