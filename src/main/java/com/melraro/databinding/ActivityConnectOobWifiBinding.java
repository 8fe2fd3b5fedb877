/*
 * Binds the two required views of the activity_connect_oob_wifi layout, the next button and the
 * included step layout, to final fields. The inflate overloads create the tree and delegate to
 * bind, which checks btnNext first and then layStep, stopping at the first one absent.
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

import com.melraro.R;

public final class ActivityConnectOobWifiBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnNext;

  /**
   * Holds the nested binding made from the layStep view, not the view itself.
   */
  @NonNull
  public final LayoutConfigStepBinding layStep;

  private ActivityConnectOobWifiBinding(@NonNull RelativeLayout rootView, @NonNull Button btnNext,
      @NonNull LayoutConfigStepBinding layStep) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.layStep = layStep;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectOobWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectOobWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the returned view is the layout root; the parent, if any, only
    // provides layout params until addView below.
    View root = inflater.inflate(R.layout.activity_connect_oob_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectOobWifiBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnNext;
      Button btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.layStep;
      View layStep = rootView.findViewById(id);
      if (layStep == null) {
        break missingId;
      }
      LayoutConfigStepBinding binding_layStep = LayoutConfigStepBinding.bind(layStep);

      return new ActivityConnectOobWifiBinding((RelativeLayout) rootView, btnNext,
          binding_layStep);
    }
    // id still holds the ID that failed, for example R.id.layStep when the button was found but
    // the include was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
