/*
 * Binds the frag_dimmer layout: a LinearLayout root with a child-lock area, a dimmer area, a
 * seek-bar row and a text view for the seek value. bind looks up seven children in declaration
 * order, and a binding exists only once each one is found, so all public fields are non-null. One
 * field uses the app's own TextView class rather than the platform one, and the lookup enforces
 * this through its cast.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melraro.R;
import com.melraro.view.TextView;

public final class FragDimmerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivChildLock;

  @NonNull
  public final ImageView ivDimmer;

  @NonNull
  public final LinearLayout layChildLock;

  @NonNull
  public final LinearLayout layDimmer;

  @NonNull
  public final LinearLayout llSeek;

  /**
   * Nothing in this binding links skDimmer to tvSeekValue; each is only a reference to its view.
   */
  @NonNull
  public final SeekBar skDimmer;

  /**
   * This field uses the app's own com.melraro.view.TextView, not android.widget.TextView.
   */
  @NonNull
  public final TextView tvSeekValue;

  private FragDimmerBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivChildLock,
      @NonNull ImageView ivDimmer, @NonNull LinearLayout layChildLock,
      @NonNull LinearLayout layDimmer, @NonNull LinearLayout llSeek, @NonNull SeekBar skDimmer,
      @NonNull TextView tvSeekValue) {
    this.rootView = rootView;
    this.ivChildLock = ivChildLock;
    this.ivDimmer = ivDimmer;
    this.layChildLock = layChildLock;
    this.layDimmer = layDimmer;
    this.llSeek = llSeek;
    this.skDimmer = skDimmer;
    this.tvSeekValue = tvSeekValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragDimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false. When attachToParent is true, parent must be non-null
   * because addView is then called on it.
   */
  @NonNull
  public static FragDimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_dimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragDimmerBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its ID.
    int id;
    missingId: {
      id = R.id.ivChildLock;
      ImageView ivChildLock = rootView.findViewById(id);
      if (ivChildLock == null) {
        break missingId;
      }

      id = R.id.ivDimmer;
      ImageView ivDimmer = rootView.findViewById(id);
      if (ivDimmer == null) {
        break missingId;
      }

      id = R.id.layChildLock;
      LinearLayout layChildLock = rootView.findViewById(id);
      if (layChildLock == null) {
        break missingId;
      }

      id = R.id.layDimmer;
      LinearLayout layDimmer = rootView.findViewById(id);
      if (layDimmer == null) {
        break missingId;
      }

      // The layout ID ll_seek maps to the field llSeek.
      id = R.id.ll_seek;
      LinearLayout llSeek = rootView.findViewById(id);
      if (llSeek == null) {
        break missingId;
      }

      id = R.id.skDimmer;
      SeekBar skDimmer = rootView.findViewById(id);
      if (skDimmer == null) {
        break missingId;
      }

      id = R.id.tvSeekValue;
      // The result is cast to com.melraro.view.TextView. A view of any other class with this ID
      // throws ClassCastException before the null check.
      TextView tvSeekValue = rootView.findViewById(id);
      if (tvSeekValue == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all seven lookups.
      return new FragDimmerBinding((LinearLayout) rootView, ivChildLock, ivDimmer, layChildLock,
          layDimmer, llSeek, skDimmer, tvSeekValue);
    }
    // For example, with ivChildLock found but ivDimmer missing, id is R.id.ivDimmer when the block
    // is left, so the message names ivDimmer's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
