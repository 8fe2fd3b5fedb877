/*
 * Binds the views of the frag_new_tv layout to typed, final fields so callers can use each control
 * directly. The inflate overloads build the layout and pass its root to bind. bind looks up each
 * required child by id in a fixed order and constructs the binding only if all are found;
 * otherwise it throws, naming the first missing id. A binding never changes which views it refers
 * to once built.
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

public final class FragNewTvBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the inflated root to LinearLayout, so a root of another type
   * raises ClassCastException instead of producing a binding.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Non-null, like the other view fields, because the constructor is reached only after every
   * lookup in bind succeeded; the annotation does no run-time check.
   */
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBottom;

  @NonNull
  public final ImageView ivChDown;

  @NonNull
  public final ImageView ivChUp;

  @NonNull
  public final ImageView ivInputSource;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivMute;

  @NonNull
  public final ImageView ivNumber;

  @NonNull
  public final ImageView ivOff;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final ImageView ivTvOnOff;

  @NonNull
  public final ImageView ivVolDown;

  @NonNull
  public final ImageView ivVolUp;

  @NonNull
  public final TextView tvOk;

  /**
   * Only bind calls this, and its argument list must stay in the same order as these parameters.
   */
  private FragNewTvBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivBottom, @NonNull ImageView ivChDown, @NonNull ImageView ivChUp,
      @NonNull ImageView ivInputSource, @NonNull ImageView ivLeft, @NonNull ImageView ivMenu,
      @NonNull ImageView ivMore, @NonNull ImageView ivMute, @NonNull ImageView ivNumber,
      @NonNull ImageView ivOff, @NonNull ImageView ivRight, @NonNull ImageView ivTop,
      @NonNull ImageView ivTvOnOff, @NonNull ImageView ivVolDown, @NonNull ImageView ivVolUp,
      @NonNull TextView tvOk) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivBottom = ivBottom;
    this.ivChDown = ivChDown;
    this.ivChUp = ivChUp;
    this.ivInputSource = ivInputSource;
    this.ivLeft = ivLeft;
    this.ivMenu = ivMenu;
    this.ivMore = ivMore;
    this.ivMute = ivMute;
    this.ivNumber = ivNumber;
    this.ivOff = ivOff;
    this.ivRight = ivRight;
    this.ivTop = ivTop;
    this.ivTvOnOff = ivTvOnOff;
    this.ivVolDown = ivVolDown;
    this.ivVolUp = ivVolUp;
    this.tvOk = tvOk;
  }

  /**
   * Returns the stored root view itself.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching, so the root's layout
   * params are not derived from any parent.
   */
  @NonNull
  public static FragNewTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater create layout params for the root, while the fixed false
   * stops it from attaching. The explicit addView below attaches only when attachToParent is true
   * and needs a non-null parent then.
   */
  @NonNull
  public static FragNewTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_new_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attaching, so a failed lookup leaves the root already added to parent.
    return bind(root);
  }

  /**
   * Stops at the first id not found, so only that one is reported. For example, with ivChUp and
   * tvOk both absent, the message names ivChUp.
   */
  @NonNull
  public static FragNewTvBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.ivBack;
      // findViewById also matches rootView itself and any descendant, not only direct children.
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivBottom;
      ImageView ivBottom = rootView.findViewById(id);
      if (ivBottom == null) {
        break missingId;
      }

      id = R.id.ivChDown;
      ImageView ivChDown = rootView.findViewById(id);
      if (ivChDown == null) {
        break missingId;
      }

      id = R.id.ivChUp;
      ImageView ivChUp = rootView.findViewById(id);
      if (ivChUp == null) {
        break missingId;
      }

      id = R.id.ivInputSource;
      ImageView ivInputSource = rootView.findViewById(id);
      if (ivInputSource == null) {
        break missingId;
      }

      id = R.id.ivLeft;
      ImageView ivLeft = rootView.findViewById(id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.ivMenu;
      ImageView ivMenu = rootView.findViewById(id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.ivMore;
      ImageView ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.ivMute;
      ImageView ivMute = rootView.findViewById(id);
      if (ivMute == null) {
        break missingId;
      }

      id = R.id.ivNumber;
      ImageView ivNumber = rootView.findViewById(id);
      if (ivNumber == null) {
        break missingId;
      }

      id = R.id.ivOff;
      ImageView ivOff = rootView.findViewById(id);
      if (ivOff == null) {
        break missingId;
      }

      id = R.id.ivRight;
      ImageView ivRight = rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.ivTop;
      ImageView ivTop = rootView.findViewById(id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.ivTvOnOff;
      ImageView ivTvOnOff = rootView.findViewById(id);
      if (ivTvOnOff == null) {
        break missingId;
      }

      id = R.id.ivVolDown;
      ImageView ivVolDown = rootView.findViewById(id);
      if (ivVolDown == null) {
        break missingId;
      }

      id = R.id.ivVolUp;
      ImageView ivVolUp = rootView.findViewById(id);
      if (ivVolUp == null) {
        break missingId;
      }

      id = R.id.tvOk;
      TextView tvOk = rootView.findViewById(id);
      if (tvOk == null) {
        break missingId;
      }

      // Reached only after all lookups found their views.
      return new FragNewTvBinding((LinearLayout) rootView, ivBack, ivBottom, ivChDown, ivChUp,
          ivInputSource, ivLeft, ivMenu, ivMore, ivMute, ivNumber, ivOff, ivRight, ivTop, ivTvOnOff,
          ivVolDown, ivVolUp, tvOk);
    }
    // id still holds the failing value, converted to its package:type/name resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
