/*
 * Gives typed access to 39 views of R.layout.frag_tv: layCenter plus 38 TextViews, among them the
 * ten digit views tv0 to tv9. Control flows inflate, then bind, then the private constructor.
 * inflate creates the tree without the inflater attaching it and optionally adds it to parent.
 * bind then searches the tree once per field before building the instance. A layout that lacks any
 * of the 39 ids makes bind throw NullPointerException, and one whose root is not a
 * NestedScrollView makes it throw ClassCastException.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.melraro.R;
import com.melraro.view.TextView;

/**
 * Handles for the views of R.layout.frag_tv that have ids, under a NestedScrollView root. Only
 * bind creates instances, so every field is non-null. pinCodeButton2 and all tv* fields are
 * com.melraro.view.TextView, so the layout must use that class for each of them.
 */
public final class FragTvBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView so getRoot hands back the scroll container itself; every other field
   * is found within its subtree.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * layCenter is the only field that is not a TextView; any RelativeLayout at this id passes the
   * lookup.
   */
  @NonNull
  public final RelativeLayout layCenter;

  @NonNull
  public final TextView pinCodeButton2;

  /**
   * tv0 to tv9 are ten separate fields, not an array, so code that walks the digits must gather
   * them itself, e.g. new TextView[] {tv0, tv1, ..., tv9}.
   */
  @NonNull
  public final TextView tv0;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tv5;

  @NonNull
  public final TextView tv6;

  @NonNull
  public final TextView tv7;

  @NonNull
  public final TextView tv8;

  @NonNull
  public final TextView tv9;

  @NonNull
  public final TextView tvAV;

  @NonNull
  public final TextView tvCartoon;

  @NonNull
  public final TextView tvChMinus;

  @NonNull
  public final TextView tvChPlus;

  @NonNull
  public final TextView tvChe;

  @NonNull
  public final TextView tvDiscovery;

  @NonNull
  public final TextView tvDown;

  @NonNull
  public final TextView tvExit;

  @NonNull
  public final TextView tvFav1;

  @NonNull
  public final TextView tvFav2;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvMainOnOff;

  @NonNull
  public final TextView tvMovie;

  @NonNull
  public final TextView tvMusic;

  @NonNull
  public final TextView tvMute;

  @NonNull
  public final TextView tvNews;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvRec;

  @NonNull
  public final TextView tvRegion;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvSocial;

  @NonNull
  public final TextView tvSports;

  @NonNull
  public final TextView tvStbOnOff;

  @NonNull
  public final TextView tvUp;

  @NonNull
  public final TextView tvVol;

  @NonNull
  public final TextView tvVolMinus;

  @NonNull
  public final TextView tvVolPlus;

  /**
   * Since 38 of the parameters share one type, the compiler cannot catch two swapped arguments.
   * The order in bind's constructor call must match this parameter list exactly, or fields
   * silently get the wrong views.
   */
  private FragTvBinding(@NonNull NestedScrollView rootView, @NonNull RelativeLayout layCenter,
      @NonNull TextView pinCodeButton2, @NonNull TextView tv0, @NonNull TextView tv1,
      @NonNull TextView tv2, @NonNull TextView tv3, @NonNull TextView tv4, @NonNull TextView tv5,
      @NonNull TextView tv6, @NonNull TextView tv7, @NonNull TextView tv8, @NonNull TextView tv9,
      @NonNull TextView tvAV, @NonNull TextView tvCartoon, @NonNull TextView tvChMinus,
      @NonNull TextView tvChPlus, @NonNull TextView tvChe, @NonNull TextView tvDiscovery,
      @NonNull TextView tvDown, @NonNull TextView tvExit, @NonNull TextView tvFav1,
      @NonNull TextView tvFav2, @NonNull TextView tvLeft, @NonNull TextView tvMainOnOff,
      @NonNull TextView tvMovie, @NonNull TextView tvMusic, @NonNull TextView tvMute,
      @NonNull TextView tvNews, @NonNull TextView tvOk, @NonNull TextView tvRec,
      @NonNull TextView tvRegion, @NonNull TextView tvRight, @NonNull TextView tvSocial,
      @NonNull TextView tvSports, @NonNull TextView tvStbOnOff, @NonNull TextView tvUp,
      @NonNull TextView tvVol, @NonNull TextView tvVolMinus, @NonNull TextView tvVolPlus) {
    this.rootView = rootView;
    this.layCenter = layCenter;
    this.pinCodeButton2 = pinCodeButton2;
    this.tv0 = tv0;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv5 = tv5;
    this.tv6 = tv6;
    this.tv7 = tv7;
    this.tv8 = tv8;
    this.tv9 = tv9;
    this.tvAV = tvAV;
    this.tvCartoon = tvCartoon;
    this.tvChMinus = tvChMinus;
    this.tvChPlus = tvChPlus;
    this.tvChe = tvChe;
    this.tvDiscovery = tvDiscovery;
    this.tvDown = tvDown;
    this.tvExit = tvExit;
    this.tvFav1 = tvFav1;
    this.tvFav2 = tvFav2;
    this.tvLeft = tvLeft;
    this.tvMainOnOff = tvMainOnOff;
    this.tvMovie = tvMovie;
    this.tvMusic = tvMusic;
    this.tvMute = tvMute;
    this.tvNews = tvNews;
    this.tvOk = tvOk;
    this.tvRec = tvRec;
    this.tvRegion = tvRegion;
    this.tvRight = tvRight;
    this.tvSocial = tvSocial;
    this.tvSports = tvSports;
    this.tvStbOnOff = tvStbOnOff;
    this.tvUp = tvUp;
    this.tvVol = tvVol;
    this.tvVolMinus = tvVolMinus;
    this.tvVolPlus = tvVolPlus;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the same NestedScrollView that bind received and cast, so repeated calls give the
    // same instance.
    return rootView;
  }

  @NonNull
  public static FragTvBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes are not turned into LayoutParams and
    // the root is left unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragTvBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout root, which bind needs.
    // Passing parent still lets the inflater build matching LayoutParams.
    View root = inflater.inflate(R.layout.frag_tv, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException before
    // bind has checked anything.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been added, so a missing id throws with the root already inside
    // parent.
    return bind(root);
  }

  /**
   * Makes 39 findViewById calls, each searching rootView and its descendants, and allocates the
   * binding only after all of them succeed.
   */
  @NonNull
  public static FragTvBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of checks is the field order: if tvOk and tvUp were both absent, the message
      // names only tvOk, since tvOk is looked up first.
      id = R.id.layCenter;
      RelativeLayout layCenter = rootView.findViewById(id);
      if (layCenter == null) {
        break missingId;
      }

      id = R.id.pinCodeButton2;
      // The assignment to com.melraro.view.TextView casts the found view. A platform TextView at
      // this id throws ClassCastException here, not the missing-view exception below.
      TextView pinCodeButton2 = rootView.findViewById(id);
      if (pinCodeButton2 == null) {
        break missingId;
      }

      id = R.id.tv0;
      TextView tv0 = rootView.findViewById(id);
      if (tv0 == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = rootView.findViewById(id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = rootView.findViewById(id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv4;
      TextView tv4 = rootView.findViewById(id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tv5;
      TextView tv5 = rootView.findViewById(id);
      if (tv5 == null) {
        break missingId;
      }

      id = R.id.tv6;
      TextView tv6 = rootView.findViewById(id);
      if (tv6 == null) {
        break missingId;
      }

      id = R.id.tv7;
      TextView tv7 = rootView.findViewById(id);
      if (tv7 == null) {
        break missingId;
      }

      id = R.id.tv8;
      TextView tv8 = rootView.findViewById(id);
      if (tv8 == null) {
        break missingId;
      }

      id = R.id.tv9;
      TextView tv9 = rootView.findViewById(id);
      if (tv9 == null) {
        break missingId;
      }

      id = R.id.tvAV;
      TextView tvAV = rootView.findViewById(id);
      if (tvAV == null) {
        break missingId;
      }

      id = R.id.tvCartoon;
      TextView tvCartoon = rootView.findViewById(id);
      if (tvCartoon == null) {
        break missingId;
      }

      id = R.id.tvChMinus;
      TextView tvChMinus = rootView.findViewById(id);
      if (tvChMinus == null) {
        break missingId;
      }

      id = R.id.tvChPlus;
      TextView tvChPlus = rootView.findViewById(id);
      if (tvChPlus == null) {
        break missingId;
      }

      id = R.id.tvChe;
      TextView tvChe = rootView.findViewById(id);
      if (tvChe == null) {
        break missingId;
      }

      id = R.id.tvDiscovery;
      TextView tvDiscovery = rootView.findViewById(id);
      if (tvDiscovery == null) {
        break missingId;
      }

      id = R.id.tvDown;
      TextView tvDown = rootView.findViewById(id);
      if (tvDown == null) {
        break missingId;
      }

      id = R.id.tvExit;
      TextView tvExit = rootView.findViewById(id);
      if (tvExit == null) {
        break missingId;
      }

      id = R.id.tvFav1;
      TextView tvFav1 = rootView.findViewById(id);
      if (tvFav1 == null) {
        break missingId;
      }

      id = R.id.tvFav2;
      TextView tvFav2 = rootView.findViewById(id);
      if (tvFav2 == null) {
        break missingId;
      }

      id = R.id.tvLeft;
      TextView tvLeft = rootView.findViewById(id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tvMainOnOff;
      TextView tvMainOnOff = rootView.findViewById(id);
      if (tvMainOnOff == null) {
        break missingId;
      }

      id = R.id.tvMovie;
      TextView tvMovie = rootView.findViewById(id);
      if (tvMovie == null) {
        break missingId;
      }

      id = R.id.tvMusic;
      TextView tvMusic = rootView.findViewById(id);
      if (tvMusic == null) {
        break missingId;
      }

      id = R.id.tvMute;
      TextView tvMute = rootView.findViewById(id);
      if (tvMute == null) {
        break missingId;
      }

      id = R.id.tvNews;
      TextView tvNews = rootView.findViewById(id);
      if (tvNews == null) {
        break missingId;
      }

      id = R.id.tvOk;
      TextView tvOk = rootView.findViewById(id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tvRec;
      TextView tvRec = rootView.findViewById(id);
      if (tvRec == null) {
        break missingId;
      }

      id = R.id.tvRegion;
      TextView tvRegion = rootView.findViewById(id);
      if (tvRegion == null) {
        break missingId;
      }

      id = R.id.tvRight;
      TextView tvRight = rootView.findViewById(id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tvSocial;
      TextView tvSocial = rootView.findViewById(id);
      if (tvSocial == null) {
        break missingId;
      }

      id = R.id.tvSports;
      TextView tvSports = rootView.findViewById(id);
      if (tvSports == null) {
        break missingId;
      }

      id = R.id.tvStbOnOff;
      TextView tvStbOnOff = rootView.findViewById(id);
      if (tvStbOnOff == null) {
        break missingId;
      }

      id = R.id.tvUp;
      TextView tvUp = rootView.findViewById(id);
      if (tvUp == null) {
        break missingId;
      }

      id = R.id.tvVol;
      TextView tvVol = rootView.findViewById(id);
      if (tvVol == null) {
        break missingId;
      }

      id = R.id.tvVolMinus;
      TextView tvVolMinus = rootView.findViewById(id);
      if (tvVolMinus == null) {
        break missingId;
      }

      id = R.id.tvVolPlus;
      TextView tvVolPlus = rootView.findViewById(id);
      if (tvVolPlus == null) {
        break missingId;
      }

      // Casting to NestedScrollView happens last, so a layout with both a missing child and a
      // different root type reports the missing child.
      return new FragTvBinding((NestedScrollView) rootView, layCenter, pinCodeButton2, tv0, tv1,
          tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tvAV, tvCartoon, tvChMinus, tvChPlus, tvChe,
          tvDiscovery, tvDown, tvExit, tvFav1, tvFav2, tvLeft, tvMainOnOff, tvMovie, tvMusic, tvMute,
          tvNews, tvOk, tvRec, tvRegion, tvRight, tvSocial, tvSports, tvStbOnOff, tvUp, tvVol,
          tvVolMinus, tvVolPlus);
    }
    // Reached only via break; id holds the first absent view, and getResourceName turns it into
    // its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // The unchecked NullPointerException stops construction, so no binding with a null field can
    // be returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
