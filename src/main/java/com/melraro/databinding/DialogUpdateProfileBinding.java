/*
 * Binds the update-profile dialog layout to five typed fields: a header text and two text inputs,
 * each wrapped in a TextInputLayout. Either inflate overload, or a caller holding an inflated
 * root, reaches bind. bind looks up the five views by id in order and throws a
 * NullPointerException naming the first one missing. The constructor is private and called only
 * from bind, so no field of a returned binding is null.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.melraro.R;

public final class DialogUpdateProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText edtLastName;

  @NonNull
  public final TextInputEditText edtUptField;

  @NonNull
  public final TextInputLayout layLastName;

  @NonNull
  public final TextInputLayout layUptField;

  @NonNull
  public final TextView tvHeader;

  private DialogUpdateProfileBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText edtLastName, @NonNull TextInputEditText edtUptField,
      @NonNull TextInputLayout layLastName, @NonNull TextInputLayout layUptField,
      @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.edtLastName = edtLastName;
    this.edtUptField = edtUptField;
    this.layLastName = layLastName;
    this.layUptField = layUptField;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation keeps root as the layout's own root view. parent still shapes
    // its layout params and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_update_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateProfileBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it identifies the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.edtLastName;
      TextInputEditText edtLastName = rootView.findViewById(id);
      if (edtLastName == null) {
        break missingId;
      }

      id = R.id.edtUptField;
      TextInputEditText edtUptField = rootView.findViewById(id);
      if (edtUptField == null) {
        break missingId;
      }

      id = R.id.layLastName;
      TextInputLayout layLastName = rootView.findViewById(id);
      if (layLastName == null) {
        break missingId;
      }

      id = R.id.layUptField;
      TextInputLayout layUptField = rootView.findViewById(id);
      if (layUptField == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      TextView tvHeader = rootView.findViewById(id);
      if (tvHeader == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; a different root class throws ClassCastException.
      return new DialogUpdateProfileBinding((LinearLayout) rootView, edtLastName, edtUptField,
          layLastName, layUptField, tvHeader);
    }
    // If edtLastName and edtUptField are found but layLastName is not, id is R.id.layLastName, and
    // the message carries its resource name in the form package:id/layLastName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
