/*
 * Gives the change-password dialog typed access to four text inputs, each paired with its
 * TextInputLayout, plus a title text view under a LinearLayout root. inflate builds the view tree
 * and hands it to bind. bind resolves nine ids in order and only then constructs the holder, so
 * every public field is set. Two ids differ from their Java names: the OTP pair keeps upper-case
 * letters, and the title uses snake case.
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

public final class DialogChangePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText edtConfirmPass;

  @NonNull
  public final TextInputEditText edtNewPass;

  /**
   * The field keeps the upper-case OTP spelling of R.id.edtOTP, while the matching constructor
   * parameter is edtOtp. Renaming either side means checking both the assignment and the id.
   */
  @NonNull
  public final TextInputEditText edtOTP;

  @NonNull
  public final TextInputEditText edtOldPass;

  @NonNull
  public final TextInputLayout layConfirmPass;

  @NonNull
  public final TextInputLayout layNewPass;

  @NonNull
  public final TextInputLayout layOTP;

  @NonNull
  public final TextInputLayout layOldPass;

  @NonNull
  public final TextView tvTitle;

  /**
   * The parameters edtOtp and layOtp differ from the fields edtOTP and layOTP only in case; the
   * assignments below map one to the other.
   */
  private DialogChangePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText edtConfirmPass, @NonNull TextInputEditText edtNewPass,
      @NonNull TextInputEditText edtOtp, @NonNull TextInputEditText edtOldPass,
      @NonNull TextInputLayout layConfirmPass, @NonNull TextInputLayout layNewPass,
      @NonNull TextInputLayout layOtp, @NonNull TextInputLayout layOldPass,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.edtConfirmPass = edtConfirmPass;
    this.edtNewPass = edtNewPass;
    this.edtOTP = edtOtp;
    this.edtOldPass = edtOldPass;
    this.layConfirmPass = layConfirmPass;
    this.layNewPass = layNewPass;
    this.layOTP = layOtp;
    this.layOldPass = layOldPass;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root gets no layout params from a container until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false and done by hand below, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangePasswordBinding bind(@NonNull View rootView) {
    int id;
    // The first id that findViewById cannot resolve ends the block with id still set to it, and
    // the exception is built from that id.
    missingId: {
      id = R.id.edtConfirmPass;
      TextInputEditText edtConfirmPass = rootView.findViewById(id);
      if (edtConfirmPass == null) {
        break missingId;
      }

      id = R.id.edtNewPass;
      TextInputEditText edtNewPass = rootView.findViewById(id);
      if (edtNewPass == null) {
        break missingId;
      }

      // The local variable is named edtOtp, but the id looked up is R.id.edtOTP, matching the
      // field's spelling.
      id = R.id.edtOTP;
      TextInputEditText edtOtp = rootView.findViewById(id);
      if (edtOtp == null) {
        break missingId;
      }

      id = R.id.edtOldPass;
      TextInputEditText edtOldPass = rootView.findViewById(id);
      if (edtOldPass == null) {
        break missingId;
      }

      id = R.id.layConfirmPass;
      TextInputLayout layConfirmPass = rootView.findViewById(id);
      if (layConfirmPass == null) {
        break missingId;
      }

      id = R.id.layNewPass;
      TextInputLayout layNewPass = rootView.findViewById(id);
      if (layNewPass == null) {
        break missingId;
      }

      // The same case split as the edit text applies here: local layOtp, id R.id.layOTP, field
      // layOTP.
      id = R.id.layOTP;
      TextInputLayout layOtp = rootView.findViewById(id);
      if (layOtp == null) {
        break missingId;
      }

      id = R.id.layOldPass;
      TextInputLayout layOldPass = rootView.findViewById(id);
      if (layOldPass == null) {
        break missingId;
      }

      // This id alone uses snake case, R.id.tv_title, while the field is tvTitle. Renaming the XML
      // id means changing this line, not the field.
      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The arguments follow the constructor's order; the four TextInputEditText values are
      // adjacent, so a swap would compile without complaint. The cast requires a LinearLayout
      // root.
      return new DialogChangePasswordBinding((LinearLayout) rootView, edtConfirmPass, edtNewPass,
          edtOtp, edtOldPass, layConfirmPass, layNewPass, layOtp, layOldPass, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the full resource name, for example the tv_title entry if the title
    // view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
