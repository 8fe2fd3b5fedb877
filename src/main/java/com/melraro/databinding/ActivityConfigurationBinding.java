/*
 * Gives typed, cast-free access to the views of the activity_configuration layout. Both inflate
 * overloads build the view tree and pass its root to bind, which looks up each required child by
 * ID in a fixed order and hands them to the private constructor. bind also works on a tree
 * inflated elsewhere. All fields are final and set once, so the binding is not refreshed if views
 * are later swapped out. The layStep child is stored as its own LayoutConfigStepBinding rather
 * than as a raw view.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.melraro.R;

public final class ActivityConfigurationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final TextInputEditText edtPassword;

  @NonNull
  public final TextInputEditText edtSecurityCode;

  @NonNull
  public final ImageView ivRefreshWifi;

  @NonNull
  public final TextInputLayout layPassword;

  @NonNull
  public final TextInputLayout laySecurityCode;

  /**
   * Wrapper around the included step layout, built from the view with ID layStep rather than
   * holding that view itself.
   */
  @NonNull
  public final LayoutConfigStepBinding layStep;

  @NonNull
  public final AppCompatSpinner spinSSID;

  @NonNull
  public final TextView tvCurrSSID;

  @NonNull
  public final TextView tvCurrStatus;

  @NonNull
  public final TextView tvReadTimer;

  /**
   * Private, so every instance comes from bind, which has already rejected any missing view.
   */
  private ActivityConfigurationBinding(@NonNull RelativeLayout rootView, @NonNull Button btnNext,
      @NonNull TextInputEditText edtPassword, @NonNull TextInputEditText edtSecurityCode,
      @NonNull ImageView ivRefreshWifi, @NonNull TextInputLayout layPassword,
      @NonNull TextInputLayout laySecurityCode, @NonNull LayoutConfigStepBinding layStep,
      @NonNull AppCompatSpinner spinSSID, @NonNull TextView tvCurrSSID,
      @NonNull TextView tvCurrStatus, @NonNull TextView tvReadTimer) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.edtPassword = edtPassword;
    this.edtSecurityCode = edtSecurityCode;
    this.ivRefreshWifi = ivRefreshWifi;
    this.layPassword = layPassword;
    this.laySecurityCode = laySecurityCode;
    this.layStep = layStep;
    this.spinSSID = spinSSID;
    this.tvCurrSSID = tvCurrSSID;
    this.tvCurrStatus = tvCurrStatus;
    this.tvReadTimer = tvReadTimer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because with true inflate would return the parent instead
    // of the layout root and bind would get the wrong view; the parent still supplies the root's
    // layout params.
    View root = inflater.inflate(R.layout.activity_configuration, parent, false);
    // With attachToParent true the parent must be non-null, otherwise addView is invoked on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfigurationBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnNext;
      Button btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.edtPassword;
      TextInputEditText edtPassword = rootView.findViewById(id);
      if (edtPassword == null) {
        break missingId;
      }

      id = R.id.edtSecurityCode;
      TextInputEditText edtSecurityCode = rootView.findViewById(id);
      if (edtSecurityCode == null) {
        break missingId;
      }

      id = R.id.ivRefreshWifi;
      ImageView ivRefreshWifi = rootView.findViewById(id);
      if (ivRefreshWifi == null) {
        break missingId;
      }

      id = R.id.layPassword;
      TextInputLayout layPassword = rootView.findViewById(id);
      if (layPassword == null) {
        break missingId;
      }

      id = R.id.laySecurityCode;
      TextInputLayout laySecurityCode = rootView.findViewById(id);
      if (laySecurityCode == null) {
        break missingId;
      }

      id = R.id.layStep;
      View layStep = rootView.findViewById(id);
      if (layStep == null) {
        break missingId;
      }
      // Only the include's own ID is checked above; the views inside it are resolved by
      // LayoutConfigStepBinding.bind.
      LayoutConfigStepBinding binding_layStep = LayoutConfigStepBinding.bind(layStep);

      id = R.id.spinSSID;
      AppCompatSpinner spinSSID = rootView.findViewById(id);
      if (spinSSID == null) {
        break missingId;
      }

      id = R.id.tvCurrSSID;
      TextView tvCurrSSID = rootView.findViewById(id);
      if (tvCurrSSID == null) {
        break missingId;
      }

      id = R.id.tvCurrStatus;
      TextView tvCurrStatus = rootView.findViewById(id);
      if (tvCurrStatus == null) {
        break missingId;
      }

      id = R.id.tvReadTimer;
      TextView tvReadTimer = rootView.findViewById(id);
      if (tvReadTimer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a RelativeLayout.
      return new ActivityConfigurationBinding((RelativeLayout) rootView, btnNext, edtPassword,
          edtSecurityCode, ivRefreshWifi, layPassword, laySecurityCode, binding_layStep, spinSSID,
          tvCurrSSID, tvCurrStatus, tvReadTimer);
    }
    // Reached only through a break, so id names the first missing view. If btnNext exists but
    // edtPassword does not, the message ends with a resource name ending in :id/edtPassword, and
    // later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
