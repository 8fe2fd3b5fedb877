/*
 * Binds the password-verification dialog layout, a LinearLayout holding five text views, to typed
 * fields. The root comes from either inflate overload or from the caller and is passed to bind.
 * bind finds the five views by id in a fixed order and stops at the first one absent with a
 * NullPointerException naming that id. A returned binding therefore never has a null field.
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

public final class DialogPasswordVerificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCapitalLetter;

  @NonNull
  public final TextView tvDigit;

  @NonNull
  public final TextView tvPassLength;

  @NonNull
  public final TextView tvSmallLetter;

  @NonNull
  public final TextView tvSpecialCharacter;

  private DialogPasswordVerificationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCapitalLetter, @NonNull TextView tvDigit, @NonNull TextView tvPassLength,
      @NonNull TextView tvSmallLetter, @NonNull TextView tvSpecialCharacter) {
    this.rootView = rootView;
    this.tvCapitalLetter = tvCapitalLetter;
    this.tvDigit = tvDigit;
    this.tvPassLength = tvPassLength;
    this.tvSmallLetter = tvSmallLetter;
    this.tvSpecialCharacter = tvSpecialCharacter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPasswordVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPasswordVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below, so the value passed to bind is the inflated
    // root, not the parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_password_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPasswordVerificationBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup; the labeled block exits to the throw with id left at the view
    // that was not found.
    int id;
    missingId: {
      id = R.id.tvCapitalLetter;
      TextView tvCapitalLetter = rootView.findViewById(id);
      if (tvCapitalLetter == null) {
        break missingId;
      }

      id = R.id.tvDigit;
      TextView tvDigit = rootView.findViewById(id);
      if (tvDigit == null) {
        break missingId;
      }

      id = R.id.tvPassLength;
      TextView tvPassLength = rootView.findViewById(id);
      if (tvPassLength == null) {
        break missingId;
      }

      id = R.id.tvSmallLetter;
      TextView tvSmallLetter = rootView.findViewById(id);
      if (tvSmallLetter == null) {
        break missingId;
      }

      id = R.id.tvSpecialCharacter;
      TextView tvSpecialCharacter = rootView.findViewById(id);
      if (tvSpecialCharacter == null) {
        break missingId;
      }

      return new DialogPasswordVerificationBinding((LinearLayout) rootView, tvCapitalLetter,
          tvDigit, tvPassLength, tvSmallLetter, tvSpecialCharacter);
    }
    // If tvCapitalLetter and tvDigit are present but tvPassLength and tvSmallLetter are both
    // missing, the break comes at tvPassLength, so only that id is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
