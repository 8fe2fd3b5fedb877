/*
 * Exposes 26 child views of the appliance dialog under a LinearLayout root: image views, nested
 * LinearLayouts, a seek bar and many text views. Both inflate overloads route through bind. bind
 * checks every id in the same order the fields are declared and builds the holder only when all
 * are present. Because the constructor is reached only at that point, code holding an instance can
 * use any field without a null check. A layout missing any one id instead produces a
 * NullPointerException naming that id.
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
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;

import com.melraro.R;

public final class DialogApplianceFunctionalityBinding implements ViewBinding {
  /**
   * Private, and returned through getRoot as the LinearLayout that bind cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivChildLock;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivRepeat;

  /**
   * The lay fields are typed as LinearLayout, and findViewById casts its result at assignment, so
   * each of these ids must be a LinearLayout or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout layContainer;

  @NonNull
  public final LinearLayout layDimmer;

  @NonNull
  public final LinearLayout layTimer1;

  @NonNull
  public final LinearLayout layTimer2;

  @NonNull
  public final LinearLayout layWeekdays;

  /**
   * The seek bar under R.id.skDimmer must be an AppCompatSeekBar or a subclass, because of the
   * same assignment cast.
   */
  @NonNull
  public final AppCompatSeekBar skDimmer;

  /**
   * The seven numbered text views are separate fields. bind checks them in numeric order, so a
   * missing tv3 is the one reported even if tv5 is missing too.
   */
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
  public final TextView tvAddDynTimer;

  @NonNull
  public final TextView tvChildLock;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvEndTimer1;

  @NonNull
  public final TextView tvEndTimer2;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvStartTimer1;

  @NonNull
  public final TextView tvStartTimer2;

  @NonNull
  public final TextView tvTimer1;

  @NonNull
  public final TextView tvTimer2;

  /**
   * Takes 27 parameters in field order. Many adjacent parameters share the TextView type, so a
   * swapped argument at the call in bind would still compile and quietly put the wrong view into a
   * field.
   */
  private DialogApplianceFunctionalityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivChildLock, @NonNull ImageView ivClose, @NonNull ImageView ivRepeat,
      @NonNull LinearLayout layContainer, @NonNull LinearLayout layDimmer,
      @NonNull LinearLayout layTimer1, @NonNull LinearLayout layTimer2,
      @NonNull LinearLayout layWeekdays, @NonNull AppCompatSeekBar skDimmer, @NonNull TextView tv1,
      @NonNull TextView tv2, @NonNull TextView tv3, @NonNull TextView tv4, @NonNull TextView tv5,
      @NonNull TextView tv6, @NonNull TextView tv7, @NonNull TextView tvAddDynTimer,
      @NonNull TextView tvChildLock, @NonNull TextView tvDone, @NonNull TextView tvEndTimer1,
      @NonNull TextView tvEndTimer2, @NonNull TextView tvInfo, @NonNull TextView tvStartTimer1,
      @NonNull TextView tvStartTimer2, @NonNull TextView tvTimer1, @NonNull TextView tvTimer2) {
    this.rootView = rootView;
    this.ivChildLock = ivChildLock;
    this.ivClose = ivClose;
    this.ivRepeat = ivRepeat;
    this.layContainer = layContainer;
    this.layDimmer = layDimmer;
    this.layTimer1 = layTimer1;
    this.layTimer2 = layTimer2;
    this.layWeekdays = layWeekdays;
    this.skDimmer = skDimmer;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv5 = tv5;
    this.tv6 = tv6;
    this.tv7 = tv7;
    this.tvAddDynTimer = tvAddDynTimer;
    this.tvChildLock = tvChildLock;
    this.tvDone = tvDone;
    this.tvEndTimer1 = tvEndTimer1;
    this.tvEndTimer2 = tvEndTimer2;
    this.tvInfo = tvInfo;
    this.tvStartTimer1 = tvStartTimer1;
    this.tvStartTimer2 = tvStartTimer2;
    this.tvTimer1 = tvTimer1;
    this.tvTimer2 = tvTimer2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root typed as LinearLayout rather than View, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static DialogApplianceFunctionalityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach; the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogApplianceFunctionalityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params because attach is forced to false; the add below needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_appliance_functionality, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogApplianceFunctionalityBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips all later lookups and the constructor, leaving id set to
    // the view that failed.
    missingId: {
      id = R.id.ivChildLock;
      ImageView ivChildLock = rootView.findViewById(id);
      if (ivChildLock == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivRepeat;
      ImageView ivRepeat = rootView.findViewById(id);
      if (ivRepeat == null) {
        break missingId;
      }

      id = R.id.layContainer;
      LinearLayout layContainer = rootView.findViewById(id);
      if (layContainer == null) {
        break missingId;
      }

      id = R.id.layDimmer;
      LinearLayout layDimmer = rootView.findViewById(id);
      if (layDimmer == null) {
        break missingId;
      }

      id = R.id.layTimer1;
      LinearLayout layTimer1 = rootView.findViewById(id);
      if (layTimer1 == null) {
        break missingId;
      }

      id = R.id.layTimer2;
      LinearLayout layTimer2 = rootView.findViewById(id);
      if (layTimer2 == null) {
        break missingId;
      }

      id = R.id.layWeekdays;
      LinearLayout layWeekdays = rootView.findViewById(id);
      if (layWeekdays == null) {
        break missingId;
      }

      id = R.id.skDimmer;
      AppCompatSeekBar skDimmer = rootView.findViewById(id);
      if (skDimmer == null) {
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

      id = R.id.tvAddDynTimer;
      TextView tvAddDynTimer = rootView.findViewById(id);
      if (tvAddDynTimer == null) {
        break missingId;
      }

      id = R.id.tvChildLock;
      TextView tvChildLock = rootView.findViewById(id);
      if (tvChildLock == null) {
        break missingId;
      }

      id = R.id.tvDone;
      TextView tvDone = rootView.findViewById(id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.tvEndTimer1;
      TextView tvEndTimer1 = rootView.findViewById(id);
      if (tvEndTimer1 == null) {
        break missingId;
      }

      id = R.id.tvEndTimer2;
      TextView tvEndTimer2 = rootView.findViewById(id);
      if (tvEndTimer2 == null) {
        break missingId;
      }

      // For example, if the layout lacks tvInfo, the twenty earlier lookups succeed, id is
      // R.id.tvInfo when the break fires, and the exception message ends with that id's resource
      // name.
      id = R.id.tvInfo;
      TextView tvInfo = rootView.findViewById(id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tvStartTimer1;
      TextView tvStartTimer1 = rootView.findViewById(id);
      if (tvStartTimer1 == null) {
        break missingId;
      }

      id = R.id.tvStartTimer2;
      TextView tvStartTimer2 = rootView.findViewById(id);
      if (tvStartTimer2 == null) {
        break missingId;
      }

      id = R.id.tvTimer1;
      TextView tvTimer1 = rootView.findViewById(id);
      if (tvTimer1 == null) {
        break missingId;
      }

      id = R.id.tvTimer2;
      TextView tvTimer2 = rootView.findViewById(id);
      if (tvTimer2 == null) {
        break missingId;
      }

      // The argument order must stay in step with the constructor's parameter list, and the cast
      // requires a LinearLayout root.
      return new DialogApplianceFunctionalityBinding((LinearLayout) rootView, ivChildLock, ivClose,
          ivRepeat, layContainer, layDimmer, layTimer1, layTimer2, layWeekdays, skDimmer, tv1, tv2,
          tv3, tv4, tv5, tv6, tv7, tvAddDynTimer, tvChildLock, tvDone, tvEndTimer1, tvEndTimer2,
          tvInfo, tvStartTimer1, tvStartTimer2, tvTimer1, tvTimer2);
    }
    // getResourceName gives the full package:type/entry name, which is more useful in a crash log
    // than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
