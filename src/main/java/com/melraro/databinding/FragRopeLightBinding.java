/*
 * Binds the views of R.layout.frag_rope_light to typed final fields, so callers can reach them
 * without their own findViewById calls. Both inflate overloads end in bind. bind looks up each of
 * the 25 child views that have ids, in a fixed order, and throws on the first one it cannot find,
 * so a returned binding holds every field non-null. The root is kept private and handed out by
 * getRoot as a FrameLayout. bind casts the root to that type, so the layout's top-level view must
 * be a FrameLayout. Every field is final, set once in the private constructor.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melraro.R;
import com.melraro.view.CircleImageView;
import com.melraro.view.TextView;

public final class FragRopeLightBinding implements ViewBinding {
  /**
   * Held privately; getRoot is its only accessor and narrows the ViewBinding return type to
   * FrameLayout, so callers need no cast.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Blue, green and red each get five CircleImageView fields suffixed 000, 025, 050, 075 and 100,
   * and white gets only the 100 one, sixteen circles in all. Each is typed as
   * com.melraro.view.CircleImageView, so the layout must place that class or a subclass at every
   * one of these ids.
   */
  @NonNull
  public final CircleImageView ivBlue000;

  @NonNull
  public final CircleImageView ivBlue025;

  @NonNull
  public final CircleImageView ivBlue050;

  @NonNull
  public final CircleImageView ivBlue075;

  @NonNull
  public final CircleImageView ivBlue100;

  @NonNull
  public final CircleImageView ivGreen000;

  @NonNull
  public final CircleImageView ivGreen025;

  @NonNull
  public final CircleImageView ivGreen050;

  @NonNull
  public final CircleImageView ivGreen075;

  @NonNull
  public final CircleImageView ivGreen100;

  /**
   * ivOff and ivOn are plain android.widget.ImageView fields, so any ImageView at those ids
   * satisfies the lookup.
   */
  @NonNull
  public final ImageView ivOff;

  @NonNull
  public final ImageView ivOn;

  @NonNull
  public final CircleImageView ivRed000;

  @NonNull
  public final CircleImageView ivRed025;

  @NonNull
  public final CircleImageView ivRed050;

  @NonNull
  public final CircleImageView ivRed075;

  @NonNull
  public final CircleImageView ivRed100;

  @NonNull
  public final CircleImageView ivWhite100;

  @NonNull
  public final LinearLayout layoutRopeLight;

  /**
   * The six txt* fields use com.melraro.view.TextView, not the platform class.
   */
  @NonNull
  public final TextView txtFade;

  @NonNull
  public final TextView txtFlash;

  @NonNull
  public final TextView txtMinus;

  @NonNull
  public final TextView txtPlus;

  @NonNull
  public final TextView txtStar;

  @NonNull
  public final TextView txtStorbe;

  /**
   * Private, so bind is the only way to build an instance. It stores views that bind has already
   * checked, and its 26 parameters must stay in the order bind passes them.
   */
  private FragRopeLightBinding(@NonNull FrameLayout rootView, @NonNull CircleImageView ivBlue000,
      @NonNull CircleImageView ivBlue025, @NonNull CircleImageView ivBlue050,
      @NonNull CircleImageView ivBlue075, @NonNull CircleImageView ivBlue100,
      @NonNull CircleImageView ivGreen000, @NonNull CircleImageView ivGreen025,
      @NonNull CircleImageView ivGreen050, @NonNull CircleImageView ivGreen075,
      @NonNull CircleImageView ivGreen100, @NonNull ImageView ivOff, @NonNull ImageView ivOn,
      @NonNull CircleImageView ivRed000, @NonNull CircleImageView ivRed025,
      @NonNull CircleImageView ivRed050, @NonNull CircleImageView ivRed075,
      @NonNull CircleImageView ivRed100, @NonNull CircleImageView ivWhite100,
      @NonNull LinearLayout layoutRopeLight, @NonNull TextView txtFade, @NonNull TextView txtFlash,
      @NonNull TextView txtMinus, @NonNull TextView txtPlus, @NonNull TextView txtStar,
      @NonNull TextView txtStorbe) {
    this.rootView = rootView;
    this.ivBlue000 = ivBlue000;
    this.ivBlue025 = ivBlue025;
    this.ivBlue050 = ivBlue050;
    this.ivBlue075 = ivBlue075;
    this.ivBlue100 = ivBlue100;
    this.ivGreen000 = ivGreen000;
    this.ivGreen025 = ivGreen025;
    this.ivGreen050 = ivGreen050;
    this.ivGreen075 = ivGreen075;
    this.ivGreen100 = ivGreen100;
    this.ivOff = ivOff;
    this.ivOn = ivOn;
    this.ivRed000 = ivRed000;
    this.ivRed025 = ivRed025;
    this.ivRed050 = ivRed050;
    this.ivRed075 = ivRed075;
    this.ivRed100 = ivRed100;
    this.ivWhite100 = ivWhite100;
    this.layoutRopeLight = layoutRopeLight;
    this.txtFade = txtFade;
    this.txtFlash = txtFlash;
    this.txtMinus = txtMinus;
    this.txtPlus = txtPlus;
    this.txtStar = txtStar;
    this.txtStorbe = txtStorbe;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build LayoutParams from, so the root's
   * layout_ attributes are dropped and the root is not attached anywhere; the caller must add
   * getRoot() itself.
   */
  @NonNull
  public static FragRopeLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragRopeLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root rather than parent.
    // parent is still passed so that the root's layout_ attributes become LayoutParams of parent's
    // type.
    View root = inflater.inflate(R.layout.frag_rope_light, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so when a required view is missing, the root has already been added
    // to parent before the exception is thrown.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the ids, since findViewById searches rootView and all
   * its descendants. The cost is one tree search per field, 25 in all.
   */
  @NonNull
  public static FragRopeLightBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups follow the constructor's argument order and stop at the first null: with ivBlue000
      // and ivOn both absent, only ivBlue000 is named in the exception.
      id = R.id.ivBlue000;
      CircleImageView ivBlue000 = rootView.findViewById(id);
      if (ivBlue000 == null) {
        break missingId;
      }

      id = R.id.ivBlue025;
      CircleImageView ivBlue025 = rootView.findViewById(id);
      if (ivBlue025 == null) {
        break missingId;
      }

      id = R.id.ivBlue050;
      CircleImageView ivBlue050 = rootView.findViewById(id);
      if (ivBlue050 == null) {
        break missingId;
      }

      id = R.id.ivBlue075;
      CircleImageView ivBlue075 = rootView.findViewById(id);
      if (ivBlue075 == null) {
        break missingId;
      }

      id = R.id.ivBlue100;
      CircleImageView ivBlue100 = rootView.findViewById(id);
      if (ivBlue100 == null) {
        break missingId;
      }

      id = R.id.ivGreen000;
      CircleImageView ivGreen000 = rootView.findViewById(id);
      if (ivGreen000 == null) {
        break missingId;
      }

      id = R.id.ivGreen025;
      CircleImageView ivGreen025 = rootView.findViewById(id);
      if (ivGreen025 == null) {
        break missingId;
      }

      id = R.id.ivGreen050;
      CircleImageView ivGreen050 = rootView.findViewById(id);
      if (ivGreen050 == null) {
        break missingId;
      }

      id = R.id.ivGreen075;
      CircleImageView ivGreen075 = rootView.findViewById(id);
      if (ivGreen075 == null) {
        break missingId;
      }

      id = R.id.ivGreen100;
      CircleImageView ivGreen100 = rootView.findViewById(id);
      if (ivGreen100 == null) {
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

      id = R.id.ivRed000;
      CircleImageView ivRed000 = rootView.findViewById(id);
      if (ivRed000 == null) {
        break missingId;
      }

      id = R.id.ivRed025;
      CircleImageView ivRed025 = rootView.findViewById(id);
      if (ivRed025 == null) {
        break missingId;
      }

      id = R.id.ivRed050;
      CircleImageView ivRed050 = rootView.findViewById(id);
      if (ivRed050 == null) {
        break missingId;
      }

      id = R.id.ivRed075;
      CircleImageView ivRed075 = rootView.findViewById(id);
      if (ivRed075 == null) {
        break missingId;
      }

      id = R.id.ivRed100;
      CircleImageView ivRed100 = rootView.findViewById(id);
      if (ivRed100 == null) {
        break missingId;
      }

      id = R.id.ivWhite100;
      CircleImageView ivWhite100 = rootView.findViewById(id);
      if (ivWhite100 == null) {
        break missingId;
      }

      id = R.id.layoutRopeLight;
      LinearLayout layoutRopeLight = rootView.findViewById(id);
      if (layoutRopeLight == null) {
        break missingId;
      }

      id = R.id.txt_fade;
      // This must be com.melraro.view.TextView, not android.widget.TextView. A view of a
      // different class at this id fails the cast.
      TextView txtFade = rootView.findViewById(id);
      if (txtFade == null) {
        break missingId;
      }

      id = R.id.txt_flash;
      TextView txtFlash = rootView.findViewById(id);
      if (txtFlash == null) {
        break missingId;
      }

      id = R.id.txt_minus;
      TextView txtMinus = rootView.findViewById(id);
      if (txtMinus == null) {
        break missingId;
      }

      id = R.id.txt_plus;
      TextView txtPlus = rootView.findViewById(id);
      if (txtPlus == null) {
        break missingId;
      }

      id = R.id.txt_star;
      TextView txtStar = rootView.findViewById(id);
      if (txtStar == null) {
        break missingId;
      }

      id = R.id.txt_storbe;
      TextView txtStorbe = rootView.findViewById(id);
      if (txtStorbe == null) {
        break missingId;
      }

      // Reached only after all 25 lookups succeed, so a missing child is reported before a wrong
      // root type. The cast throws ClassCastException if the layout root is not a FrameLayout.
      return new FragRopeLightBinding((FrameLayout) rootView, ivBlue000, ivBlue025, ivBlue050,
          ivBlue075, ivBlue100, ivGreen000, ivGreen025, ivGreen050, ivGreen075, ivGreen100, ivOff,
          ivOn, ivRed000, ivRed025, ivRed050, ivRed075, ivRed100, ivWhite100, layoutRopeLight,
          txtFade, txtFlash, txtMinus, txtPlus, txtStar, txtStorbe);
    }
    // Reached only through a break, with id holding the first missing view. getResourceName yields
    // the package:type/entry form, e.g. com.melraro:id/ivOn, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so a layout that lacks one of these ids fails here at bind time
    // instead of leaving a null field to fail later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
