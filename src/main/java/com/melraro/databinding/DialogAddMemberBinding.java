/*
 * Gives dialog code direct access to three text inputs and the TextInputLayout wrapping each one,
 * all under a LinearLayout root. Either inflate overload builds the view tree and hands it to
 * bind, which looks up the six ids in a fixed order and fails on the first one it cannot find. The
 * constructor runs only after every lookup has succeeded, so no field of a returned instance is
 * null.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.melraro.R;

public final class DialogAddMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The edit texts and their wrapping TextInputLayouts are separate fields, so text is read
   * through the edt fields while the lay fields refer to the enclosing layouts.
   */
  @NonNull
  public final TextInputEditText edtConfMobileNumber;

  @NonNull
  public final TextInputEditText edtMobileNumber;

  @NonNull
  public final TextInputEditText edtName;

  @NonNull
  public final TextInputLayout layConfMobileNumber;

  @NonNull
  public final TextInputLayout layMobileNumber;

  @NonNull
  public final TextInputLayout layName;

  /**
   * Private, so instances come only from bind, which passes a found view for every argument.
   */
  private DialogAddMemberBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText edtConfMobileNumber, @NonNull TextInputEditText edtMobileNumber,
      @NonNull TextInputEditText edtName, @NonNull TextInputLayout layConfMobileNumber,
      @NonNull TextInputLayout layMobileNumber, @NonNull TextInputLayout layName) {
    this.rootView = rootView;
    this.edtConfMobileNumber = edtConfMobileNumber;
    this.edtMobileNumber = edtMobileNumber;
    this.edtName = edtName;
    this.layConfMobileNumber = layConfMobileNumber;
    this.layMobileNumber = layMobileNumber;
    this.layName = layName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the add below runs only when asked; attachToParent true with a
    // null parent fails on addView.
    View root = inflater.inflate(R.layout.dialog_add_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddMemberBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each findViewById, which searches rootView and its descendants. For
    // example, if edtName is absent, the first two lookups succeed, id becomes R.id.edtName, and
    // the break skips the remaining three lookups.
    missingId: {
      id = R.id.edtConfMobileNumber;
      TextInputEditText edtConfMobileNumber = rootView.findViewById(id);
      if (edtConfMobileNumber == null) {
        break missingId;
      }

      id = R.id.edtMobileNumber;
      TextInputEditText edtMobileNumber = rootView.findViewById(id);
      if (edtMobileNumber == null) {
        break missingId;
      }

      id = R.id.edtName;
      TextInputEditText edtName = rootView.findViewById(id);
      if (edtName == null) {
        break missingId;
      }

      id = R.id.layConfMobileNumber;
      TextInputLayout layConfMobileNumber = rootView.findViewById(id);
      if (layConfMobileNumber == null) {
        break missingId;
      }

      id = R.id.layMobileNumber;
      TextInputLayout layMobileNumber = rootView.findViewById(id);
      if (layMobileNumber == null) {
        break missingId;
      }

      id = R.id.layName;
      TextInputLayout layName = rootView.findViewById(id);
      if (layName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new DialogAddMemberBinding((LinearLayout) rootView, edtConfMobileNumber,
          edtMobileNumber, edtName, layConfMobileNumber, layMobileNumber, layName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the resource's full package:type/entry name as
    // returned by getResourceName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
