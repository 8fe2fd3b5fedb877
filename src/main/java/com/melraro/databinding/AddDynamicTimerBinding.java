/*
 * Gives typed access to a timer row's delete icon, inner container and three text views, so
 * callers avoid repeated lookups. Both inflate overloads end in bind, which resolves each child id
 * once and only then builds the immutable holder. A missing child aborts with a
 * NullPointerException that names its id, so any instance that exists has every field set.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melraro.R;

public final class AddDynamicTimerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final LinearLayout layTimer;

  @NonNull
  public final TextView tvEndTimer;

  @NonNull
  public final TextView tvStartTimer;

  @NonNull
  public final TextView tvTimer;

  private AddDynamicTimerBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDelete,
      @NonNull LinearLayout layTimer, @NonNull TextView tvEndTimer,
      @NonNull TextView tvStartTimer, @NonNull TextView tvTimer) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.layTimer = layTimer;
    this.tvEndTimer = tvEndTimer;
    this.tvStartTimer = tvStartTimer;
    this.tvTimer = tvTimer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddDynamicTimerBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached row with no parent, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddDynamicTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params from it;
    // attaching is forced off here and done on the next line when requested, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.add_dynamic_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddDynamicTimerBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path while id still
    // holds the resource id that was not found.
    missingId: {
      id = R.id.ivDelete;
      ImageView ivDelete = rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.layTimer;
      LinearLayout layTimer = rootView.findViewById(id);
      if (layTimer == null) {
        break missingId;
      }

      id = R.id.tvEndTimer;
      TextView tvEndTimer = rootView.findViewById(id);
      if (tvEndTimer == null) {
        break missingId;
      }

      id = R.id.tvStartTimer;
      TextView tvStartTimer = rootView.findViewById(id);
      if (tvStartTimer == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      TextView tvTimer = rootView.findViewById(id);
      if (tvTimer == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new AddDynamicTimerBinding((LinearLayout) rootView, ivDelete, layTimer, tvEndTimer,
          tvStartTimer, tvTimer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
