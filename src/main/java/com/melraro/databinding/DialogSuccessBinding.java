/*
 * Binds the success dialog layout, a card with an image view and a message text, to typed fields.
 * Both inflate overloads end in bind, which finds the two children by id and throws, naming the
 * absent one, if either is missing.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.melraro.R;

public final class DialogSuccessBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivGif;

  @NonNull
  public final TextView tvMessage;

  private DialogSuccessBinding(@NonNull CardView rootView, @NonNull ImageView ivGif,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.ivGif = ivGif;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the card rather than the parent. With attachToParent
    // true the card is added by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSuccessBinding bind(@NonNull View rootView) {
    // When ivGif is missing, id stays at R.id.ivGif and the tvMessage lookup never runs.
    int id;
    missingId: {
      id = R.id.ivGif;
      ImageView ivGif = rootView.findViewById(id);
      if (ivGif == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      // The root passed to bind must be a CardView, or this cast throws.
      return new DialogSuccessBinding((CardView) rootView, ivGif, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
