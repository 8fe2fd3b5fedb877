/*
 * Binds the views of the frag_projector layout to typed, final fields, giving callers direct
 * references to each control. Either inflate overload builds the layout and passes its root to
 * bind. bind resolves every required child by id in a fixed order and creates the binding only
 * when all are present; the first absent id ends the lookups and is named in the thrown exception.
 * Apart from these view references the binding keeps no state.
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

public final class FragProjectorBinding implements ViewBinding {
  /**
   * Handed out by getRoot. bind casts the root to LinearLayout, so a layout whose root is another
   * type fails with ClassCastException before construction.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This and the other view fields are non-null because bind constructs only after every lookup
   * found a view; the annotation is not enforced at run time.
   */
  @NonNull
  public final ImageView imgLeftSkip;

  @NonNull
  public final ImageView imgPlay;

  @NonNull
  public final ImageView imgRightSkip;

  @NonNull
  public final ImageView ivBottom;

  @NonNull
  public final ImageView ivFocus;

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
  public final ImageView ivOff;

  @NonNull
  public final ImageView ivOn;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final ImageView ivZoomIn;

  @NonNull
  public final ImageView ivZoomOut;

  @NonNull
  public final TextView tvOk;

  /**
   * Private, so bind is the only way to build one. Its argument order must match these parameters
   * exactly.
   */
  private FragProjectorBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgLeftSkip,
      @NonNull ImageView imgPlay, @NonNull ImageView imgRightSkip, @NonNull ImageView ivBottom,
      @NonNull ImageView ivFocus, @NonNull ImageView ivInputSource, @NonNull ImageView ivLeft,
      @NonNull ImageView ivMenu, @NonNull ImageView ivMore, @NonNull ImageView ivMute,
      @NonNull ImageView ivOff, @NonNull ImageView ivOn, @NonNull ImageView ivRight,
      @NonNull ImageView ivTop, @NonNull ImageView ivZoomIn, @NonNull ImageView ivZoomOut,
      @NonNull TextView tvOk) {
    this.rootView = rootView;
    this.imgLeftSkip = imgLeftSkip;
    this.imgPlay = imgPlay;
    this.imgRightSkip = imgRightSkip;
    this.ivBottom = ivBottom;
    this.ivFocus = ivFocus;
    this.ivInputSource = ivInputSource;
    this.ivLeft = ivLeft;
    this.ivMenu = ivMenu;
    this.ivMore = ivMore;
    this.ivMute = ivMute;
    this.ivOff = ivOff;
    this.ivOn = ivOn;
    this.ivRight = ivRight;
    this.ivTop = ivTop;
    this.ivZoomIn = ivZoomIn;
    this.ivZoomOut = ivZoomOut;
    this.tvOk = tvOk;
  }

  /**
   * Returns the stored root, the same view that bind received.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attaching, so the root is left detached and gets no layout params from a
   * parent.
   */
  @NonNull
  public static FragProjectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater just to create the root's layout params; attachment is
   * left to the addView below. That addView runs only when attachToParent is true, and parent must
   * be non-null then.
   */
  @NonNull
  public static FragProjectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_projector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding follows attaching, so a missing view throws with the root already in parent.
    return bind(root);
  }

  /**
   * Each lookup is tried in turn, and the first one that returns null decides the message. For
   * example, with ivFocus and ivZoomOut both absent, only ivFocus is named.
   */
  @NonNull
  public static FragProjectorBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.img_leftSkip;
      // findViewById checks rootView itself and all its descendants, so nesting depth does not
      // matter.
      ImageView imgLeftSkip = rootView.findViewById(id);
      if (imgLeftSkip == null) {
        break missingId;
      }

      id = R.id.img_play;
      ImageView imgPlay = rootView.findViewById(id);
      if (imgPlay == null) {
        break missingId;
      }

      id = R.id.img_rightSkip;
      ImageView imgRightSkip = rootView.findViewById(id);
      if (imgRightSkip == null) {
        break missingId;
      }

      id = R.id.ivBottom;
      ImageView ivBottom = rootView.findViewById(id);
      if (ivBottom == null) {
        break missingId;
      }

      id = R.id.ivFocus;
      ImageView ivFocus = rootView.findViewById(id);
      if (ivFocus == null) {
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

      id = R.id.ivOff;
      ImageView ivOff = rootView.findViewById(id);
      if (ivOff == null) {
        break missingId;
      }

      id = R.id.ivOn;
      ImageView ivOn = rootView.findViewById(id);
      if (ivOn == null) {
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

      id = R.id.ivZoomIn;
      ImageView ivZoomIn = rootView.findViewById(id);
      if (ivZoomIn == null) {
        break missingId;
      }

      id = R.id.ivZoomOut;
      ImageView ivZoomOut = rootView.findViewById(id);
      if (ivZoomOut == null) {
        break missingId;
      }

      id = R.id.tvOk;
      TextView tvOk = rootView.findViewById(id);
      if (tvOk == null) {
        break missingId;
      }

      // Reached only when no lookup came back null.
      return new FragProjectorBinding((LinearLayout) rootView, imgLeftSkip, imgPlay, imgRightSkip,
          ivBottom, ivFocus, ivInputSource, ivLeft, ivMenu, ivMore, ivMute, ivOff, ivOn, ivRight,
          ivTop, ivZoomIn, ivZoomOut, tvOk);
    }
    // id still holds the id that failed; getResourceName gives its package:type/name form for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
