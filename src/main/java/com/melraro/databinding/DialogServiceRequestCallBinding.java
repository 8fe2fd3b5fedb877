/*
 * Binds the service-request dialog layout to eleven typed fields. The layout is a LinearLayout
 * holding a title, a comment field, from and to date fields with their wrapping input layouts, two
 * LinearLayout containers, and OK and Cancel buttons. The root comes from either inflate overload
 * or from the caller and goes to bind, which looks up the eleven views by id one after another.
 * bind throws a NullPointerException naming the first id not found. The private constructor is
 * reached only from bind, so every public field of a returned binding is non-null.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.melraro.R;

public final class DialogServiceRequestCallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final TextInputEditText edtComment;

  @NonNull
  public final TextInputEditText edtFromDate;

  @NonNull
  public final TextInputEditText edtToDate;

  @NonNull
  public final TextInputLayout layComment;

  @NonNull
  public final LinearLayout layDate;

  @NonNull
  public final TextInputLayout layFromDate;

  @NonNull
  public final TextInputLayout layToDate;

  @NonNull
  public final LinearLayout llDialogReset;

  @NonNull
  public final TextView tvTitle;

  private DialogServiceRequestCallBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnOk, @NonNull TextInputEditText edtComment,
      @NonNull TextInputEditText edtFromDate, @NonNull TextInputEditText edtToDate,
      @NonNull TextInputLayout layComment, @NonNull LinearLayout layDate,
      @NonNull TextInputLayout layFromDate, @NonNull TextInputLayout layToDate,
      @NonNull LinearLayout llDialogReset, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.edtComment = edtComment;
    this.edtFromDate = edtFromDate;
    this.edtToDate = edtToDate;
    this.layComment = layComment;
    this.layDate = layDate;
    this.layFromDate = layFromDate;
    this.layToDate = layToDate;
    this.llDialogReset = llDialogReset;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogServiceRequestCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogServiceRequestCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from returning the parent instead of the layout root. When
    // attachToParent is true the root is added here, and a null parent then throws.
    View root = inflater.inflate(R.layout.dialog_service_request_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogServiceRequestCallBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; a break leaves it at the missing view's id, which
    // the code after the block turns into a resource name.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.edtComment;
      TextInputEditText edtComment = rootView.findViewById(id);
      if (edtComment == null) {
        break missingId;
      }

      id = R.id.edtFromDate;
      TextInputEditText edtFromDate = rootView.findViewById(id);
      if (edtFromDate == null) {
        break missingId;
      }

      id = R.id.edtToDate;
      TextInputEditText edtToDate = rootView.findViewById(id);
      if (edtToDate == null) {
        break missingId;
      }

      id = R.id.layComment;
      TextInputLayout layComment = rootView.findViewById(id);
      if (layComment == null) {
        break missingId;
      }

      // layDate and llDialogReset are received as LinearLayout. If those ids belong to a different
      // view type in the layout, the assignment throws ClassCastException.
      id = R.id.layDate;
      LinearLayout layDate = rootView.findViewById(id);
      if (layDate == null) {
        break missingId;
      }

      id = R.id.layFromDate;
      TextInputLayout layFromDate = rootView.findViewById(id);
      if (layFromDate == null) {
        break missingId;
      }

      id = R.id.layToDate;
      TextInputLayout layToDate = rootView.findViewById(id);
      if (layToDate == null) {
        break missingId;
      }

      id = R.id.ll_dialog_reset;
      LinearLayout llDialogReset = rootView.findViewById(id);
      if (llDialogReset == null) {
        break missingId;
      }

      // findViewById searches only rootView and its descendants, so the tv_title id also used by
      // the date-time dialog does not clash here.
      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Requires the root itself to be a LinearLayout; otherwise the cast throws.
      return new DialogServiceRequestCallBinding((LinearLayout) rootView, btnCancel, btnOk,
          edtComment, edtFromDate, edtToDate, layComment, layDate, layFromDate, layToDate,
          llDialogReset, tvTitle);
    }
    // If the first ten views exist but tv_title does not, id is R.id.tv_title, and the message
    // ends with a name of the form package:id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
