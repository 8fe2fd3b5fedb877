/*
 * Gives typed access to every view the activity_login layout needs: the username and password
 * fields and their TextInputLayout wrappers, three images, six text views and the ConstraintLayout
 * root. inflate creates the tree, optionally adds it to a parent, and passes the layout root to
 * bind. bind runs one findViewById per child in a fixed order and builds the binding only if all
 * of them resolve. Otherwise it throws an exception naming the first view it could not find.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.melraro.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText edtPassword;

  @NonNull
  public final TextInputEditText edtUsername;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView ivLogin;

  @NonNull
  public final TextInputLayout layPassword;

  @NonNull
  public final TextInputLayout layUsername;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView newUser;

  /**
   * Not a separate child: bind fills this with the root view itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout relativeLayout3;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView tvForgotPass;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvOobWebsite;

  @NonNull
  public final TextView tvSignUp;

  /**
   * Private; bind is the only caller and passes non-null views in this exact parameter order.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText edtPassword, @NonNull TextInputEditText edtUsername,
      @NonNull ImageView imageView3, @NonNull ImageView ivLogin,
      @NonNull TextInputLayout layPassword, @NonNull TextInputLayout layUsername,
      @NonNull ImageView logo, @NonNull TextView newUser,
      @NonNull ConstraintLayout relativeLayout3, @NonNull TextView textView8,
      @NonNull TextView tvForgotPass, @NonNull TextView tvLogin, @NonNull TextView tvOobWebsite,
      @NonNull TextView tvSignUp) {
    this.rootView = rootView;
    this.edtPassword = edtPassword;
    this.edtUsername = edtUsername;
    this.imageView3 = imageView3;
    this.ivLogin = ivLogin;
    this.layPassword = layPassword;
    this.layUsername = layUsername;
    this.logo = logo;
    this.newUser = newUser;
    this.relativeLayout3 = relativeLayout3;
    this.textView8 = textView8;
    this.tvForgotPass = tvForgotPass;
    this.tvLogin = tvLogin;
    this.tvOobWebsite = tvOobWebsite;
    this.tvSignUp = tvSignUp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the inflated root detached and without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because inflate would otherwise return the parent
    // and bind would be handed the wrong view. A caller passing attachToParent true must also pass
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.edtPassword;
      TextInputEditText edtPassword = rootView.findViewById(id);
      if (edtPassword == null) {
        break missingId;
      }

      id = R.id.edtUsername;
      TextInputEditText edtUsername = rootView.findViewById(id);
      if (edtUsername == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = rootView.findViewById(id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.ivLogin;
      ImageView ivLogin = rootView.findViewById(id);
      if (ivLogin == null) {
        break missingId;
      }

      id = R.id.layPassword;
      TextInputLayout layPassword = rootView.findViewById(id);
      if (layPassword == null) {
        break missingId;
      }

      id = R.id.layUsername;
      TextInputLayout layUsername = rootView.findViewById(id);
      if (layUsername == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.newUser;
      TextView newUser = rootView.findViewById(id);
      if (newUser == null) {
        break missingId;
      }

      // No lookup is done here: the root itself is cast to ConstraintLayout. A root of any other
      // type throws ClassCastException at this point, before the remaining five lookups run.
      ConstraintLayout relativeLayout3 = (ConstraintLayout) rootView;

      id = R.id.textView8;
      TextView textView8 = rootView.findViewById(id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.tvForgotPass;
      TextView tvForgotPass = rootView.findViewById(id);
      if (tvForgotPass == null) {
        break missingId;
      }

      id = R.id.tvLogin;
      TextView tvLogin = rootView.findViewById(id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tvOobWebsite;
      TextView tvOobWebsite = rootView.findViewById(id);
      if (tvOobWebsite == null) {
        break missingId;
      }

      id = R.id.tvSignUp;
      TextView tvSignUp = rootView.findViewById(id);
      if (tvSignUp == null) {
        break missingId;
      }

      // The root is cast again for the rootView field. This repeats the earlier cast, so it cannot
      // fail once that one passed.
      return new ActivityLoginBinding((ConstraintLayout) rootView, edtPassword, edtUsername,
          imageView3, ivLogin, layPassword, layUsername, logo, newUser, relativeLayout3, textView8,
          tvForgotPass, tvLogin, tvOobWebsite, tvSignUp);
    }
    // id holds the last ID tried. For example, if only tvSignUp is absent, the twelve earlier
    // lookups pass, id equals R.id.tvSignUp, and the message reports that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
