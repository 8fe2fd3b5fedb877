/*
 * Binds the views of the frag_music_system layout to typed, final fields so callers reach each
 * control without doing their own lookups. Both inflate methods create the layout and hand its
 * root to bind. bind finds every required child by id, fails on the first one that is absent, and
 * only then calls the private constructor. An instance is therefore either complete or never
 * created, and it holds no state beyond these view references.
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

public final class FragMusicSystemBinding implements ViewBinding {
  /**
   * Exposed through getRoot. bind casts the root to LinearLayout, so a layout with any other root
   * type fails with ClassCastException before a binding exists.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every view field here, this is non-null only because bind constructs an instance after
   * all lookups succeeded; the annotation checks nothing at run time.
   */
  @NonNull
  public final ImageView imgLeftSkip;

  @NonNull
  public final ImageView imgPlay;

  @NonNull
  public final ImageView imgRepeatMusic;

  @NonNull
  public final ImageView imgRightSkip;

  @NonNull
  public final ImageView imgShuffle;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBottom;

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
  public final ImageView ivVolDown;

  @NonNull
  public final ImageView ivVolUp;

  @NonNull
  public final TextView tvOk;

  /**
   * Private, so instances come only from bind. The parameter order here must match the single call
   * at the end of bind.
   */
  private FragMusicSystemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgLeftSkip,
      @NonNull ImageView imgPlay, @NonNull ImageView imgRepeatMusic,
      @NonNull ImageView imgRightSkip, @NonNull ImageView imgShuffle, @NonNull ImageView ivBack,
      @NonNull ImageView ivBottom, @NonNull ImageView ivLeft, @NonNull ImageView ivMenu,
      @NonNull ImageView ivMore, @NonNull ImageView ivMute, @NonNull ImageView ivOff,
      @NonNull ImageView ivOn, @NonNull ImageView ivRight, @NonNull ImageView ivTop,
      @NonNull ImageView ivVolDown, @NonNull ImageView ivVolUp, @NonNull TextView tvOk) {
    this.rootView = rootView;
    this.imgLeftSkip = imgLeftSkip;
    this.imgPlay = imgPlay;
    this.imgRepeatMusic = imgRepeatMusic;
    this.imgRightSkip = imgRightSkip;
    this.imgShuffle = imgShuffle;
    this.ivBack = ivBack;
    this.ivBottom = ivBottom;
    this.ivLeft = ivLeft;
    this.ivMenu = ivMenu;
    this.ivMore = ivMore;
    this.ivMute = ivMute;
    this.ivOff = ivOff;
    this.ivOn = ivOn;
    this.ivRight = ivRight;
    this.ivTop = ivTop;
    this.ivVolDown = ivVolDown;
    this.ivVolUp = ivVolUp;
    this.tvOk = tvOk;
  }

  /**
   * Returns the stored root itself, not a copy.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a parent.
   */
  @NonNull
  public static FragMusicSystemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so it can build the root's layout params. Attaching is
   * done here by addView, and only when attachToParent is true, which then requires a non-null
   * parent.
   */
  @NonNull
  public static FragMusicSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_music_system, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view throws while the root is already attached.
    return bind(root);
  }

  /**
   * Lookups run in a fixed order and the first miss ends them. For example, with both img_play and
   * ivMute absent, the message names img_play only.
   */
  @NonNull
  public static FragMusicSystemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.img_leftSkip;
      // findViewById searches rootView and all its descendants, so a view nested at any depth
      // counts as present.
      ImageView imgLeftSkip = rootView.findViewById(id);
      if (imgLeftSkip == null) {
        break missingId;
      }

      id = R.id.img_play;
      ImageView imgPlay = rootView.findViewById(id);
      if (imgPlay == null) {
        break missingId;
      }

      id = R.id.img_repeatMusic;
      ImageView imgRepeatMusic = rootView.findViewById(id);
      if (imgRepeatMusic == null) {
        break missingId;
      }

      id = R.id.img_rightSkip;
      ImageView imgRightSkip = rootView.findViewById(id);
      if (imgRightSkip == null) {
        break missingId;
      }

      id = R.id.img_shuffle;
      ImageView imgShuffle = rootView.findViewById(id);
      if (imgShuffle == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivBottom;
      ImageView ivBottom = rootView.findViewById(id);
      if (ivBottom == null) {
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

      // Reached only when every lookup returned a view.
      return new FragMusicSystemBinding((LinearLayout) rootView, imgLeftSkip, imgPlay,
          imgRepeatMusic, imgRightSkip, imgShuffle, ivBack, ivBottom, ivLeft, ivMenu, ivMore,
          ivMute, ivOff, ivOn, ivRight, ivTop, ivVolDown, ivVolUp, tvOk);
    }
    // id still holds the value that failed, and getResourceName turns it into a package:type/name
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
