/*
 * Gives alert dialog code typed access to a title, a message, a cancel icon and an included button
 * block under a CardView root. The button block is exposed as its own nested binding rather than
 * as a plain view. bind finds each child in a fixed order and throws a NullPointerException naming
 * the first id it cannot find.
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

public final class DialogAlertBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivCancel;

  /**
   * A nested binding built by LayoutButtonBinding.bind from the view found under R.id.layBtn, so
   * callers reach the included block's views through it.
   */
  @NonNull
  public final LayoutButtonBinding layBtn;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  private DialogAlertBinding(@NonNull CardView rootView, @NonNull ImageView ivCancel,
      @NonNull LayoutButtonBinding layBtn, @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.layBtn = layBtn;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlertBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivCancel;
      ImageView ivCancel = rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.layBtn;
      // The lookup is typed as View because only its presence is checked here; the typed access
      // comes from the nested binding below.
      View layBtn = rootView.findViewById(id);
      if (layBtn == null) {
        break missingId;
      }
      // The included view is bound as soon as it is found, before tvMessage and tvTitle are
      // checked, so any failure inside LayoutButtonBinding.bind surfaces ahead of a missing later
      // view.
      LayoutButtonBinding binding_layBtn = LayoutButtonBinding.bind(layBtn);

      id = R.id.tvMessage;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root here must be a CardView; any other root type throws ClassCastException at this
      // cast.
      return new DialogAlertBinding((CardView) rootView, ivCancel, binding_layBtn, tvMessage,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
