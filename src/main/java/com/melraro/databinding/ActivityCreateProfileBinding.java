/*
 * Collects the twelve views of the activity_create_profile layout into final typed fields: the
 * name and password inputs with their TextInputLayout wrappers, a checkbox, two images and a text.
 * The inflate overloads create the view tree and call bind, and bind can also be used on a root
 * inflated by other means. Lookups run in the same order as the fields and stop at the first
 * missing ID, which becomes the message of a NullPointerException. The root must be a
 * RelativeLayout, matched by the covariant getRoot.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.melraro.R;

public final class ActivityCreateProfileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox ckTermsNdConditions;

  /**
   * The edt* text fields and the lay* TextInputLayouts are bound as separate references, each
   * checked by its own lookup.
   */
  @NonNull
  public final TextInputEditText edtConfPass;

  @NonNull
  public final TextInputEditText edtFirstName;

  @NonNull
  public final TextInputEditText edtLastName;

  @NonNull
  public final TextInputEditText edtPassword;

  @NonNull
  public final ImageView ivSignup;

  @NonNull
  public final TextInputLayout layConfPass;

  @NonNull
  public final TextInputLayout layFirstName;

  @NonNull
  public final TextInputLayout layLastName;

  @NonNull
  public final TextInputLayout layPassword;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView tvSignUp;

  /**
   * Only bind calls this constructor, after every lookup has returned a non-null view.
   */
  private ActivityCreateProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox ckTermsNdConditions, @NonNull TextInputEditText edtConfPass,
      @NonNull TextInputEditText edtFirstName, @NonNull TextInputEditText edtLastName,
      @NonNull TextInputEditText edtPassword, @NonNull ImageView ivSignup,
      @NonNull TextInputLayout layConfPass, @NonNull TextInputLayout layFirstName,
      @NonNull TextInputLayout layLastName, @NonNull TextInputLayout layPassword,
      @NonNull ImageView logo, @NonNull TextView tvSignUp) {
    this.rootView = rootView;
    this.ckTermsNdConditions = ckTermsNdConditions;
    this.edtConfPass = edtConfPass;
    this.edtFirstName = edtFirstName;
    this.edtLastName = edtLastName;
    this.edtPassword = edtPassword;
    this.ivSignup = ivSignup;
    this.layConfPass = layConfPass;
    this.layFirstName = layFirstName;
    this.layLastName = layLastName;
    this.layPassword = layPassword;
    this.logo = logo;
    this.tvSignUp = tvSignUp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the root is neither given parent layout
    // params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so inflate returns the layout root itself; addView then attaches it
    // explicitly when requested.
    View root = inflater.inflate(R.layout.activity_create_profile, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateProfileBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    // A labeled block stands in for twelve nested ifs: any null lookup breaks out past the return
    // with id still set to the failing ID.
    missingId: {
      id = R.id.ckTermsNdConditions;
      CheckBox ckTermsNdConditions = rootView.findViewById(id);
      if (ckTermsNdConditions == null) {
        break missingId;
      }

      id = R.id.edtConfPass;
      TextInputEditText edtConfPass = rootView.findViewById(id);
      if (edtConfPass == null) {
        break missingId;
      }

      id = R.id.edtFirstName;
      TextInputEditText edtFirstName = rootView.findViewById(id);
      if (edtFirstName == null) {
        break missingId;
      }

      id = R.id.edtLastName;
      TextInputEditText edtLastName = rootView.findViewById(id);
      if (edtLastName == null) {
        break missingId;
      }

      id = R.id.edtPassword;
      TextInputEditText edtPassword = rootView.findViewById(id);
      if (edtPassword == null) {
        break missingId;
      }

      id = R.id.ivSignup;
      ImageView ivSignup = rootView.findViewById(id);
      if (ivSignup == null) {
        break missingId;
      }

      id = R.id.layConfPass;
      TextInputLayout layConfPass = rootView.findViewById(id);
      if (layConfPass == null) {
        break missingId;
      }

      id = R.id.layFirstName;
      TextInputLayout layFirstName = rootView.findViewById(id);
      if (layFirstName == null) {
        break missingId;
      }

      id = R.id.layLastName;
      TextInputLayout layLastName = rootView.findViewById(id);
      if (layLastName == null) {
        break missingId;
      }

      id = R.id.layPassword;
      TextInputLayout layPassword = rootView.findViewById(id);
      if (layPassword == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.tvSignUp;
      TextView tvSignUp = rootView.findViewById(id);
      if (tvSignUp == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when bind is given a root of another type, even if
      // every ID was found.
      return new ActivityCreateProfileBinding((RelativeLayout) rootView, ckTermsNdConditions,
          edtConfPass, edtFirstName, edtLastName, edtPassword, ivSignup, layConfPass, layFirstName,
          layLastName, layPassword, logo, tvSignUp);
    }
    // If only tvSignUp is missing, all earlier lookups pass and the message names the resource
    // ending in :id/tvSignUp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
