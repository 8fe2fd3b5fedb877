/*
 * Gives typed access to the views of the frag_ac_b layout: three image controls, a plus icon, a
 * RecyclerView of settings and three text views. bind checks the eight children in turn and builds
 * the binding only when all of them are present. The root view is exposed twice, through getRoot()
 * and through the fragAcB field. Callers reach bind either directly with an inflated root or
 * through inflate.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melraro.R;

public final class FragAcBBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind assigns both from the one view it is given.
   */
  @NonNull
  public final LinearLayout fragAcB;

  @NonNull
  public final ImageView ivModeAC;

  @NonNull
  public final ImageView ivOffAc;

  @NonNull
  public final ImageView ivOnAc;

  @NonNull
  public final ImageView ivplus;

  /**
   * Its ID in the layout is list_DynamicAcSetting; the field name drops the underscore.
   */
  @NonNull
  public final RecyclerView listDynamicAcSetting;

  @NonNull
  public final TextView tvAirAC;

  @NonNull
  public final TextView tvOnOff;

  @NonNull
  public final TextView tvTempAC;

  private FragAcBBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout fragAcB,
      @NonNull ImageView ivModeAC, @NonNull ImageView ivOffAc, @NonNull ImageView ivOnAc,
      @NonNull ImageView ivplus, @NonNull RecyclerView listDynamicAcSetting,
      @NonNull TextView tvAirAC, @NonNull TextView tvOnOff, @NonNull TextView tvTempAC) {
    this.rootView = rootView;
    this.fragAcB = fragAcB;
    this.ivModeAC = ivModeAC;
    this.ivOffAc = ivOffAc;
    this.ivOnAc = ivOnAc;
    this.ivplus = ivplus;
    this.listDynamicAcSetting = listDynamicAcSetting;
    this.tvAirAC = tvAirAC;
    this.tvOnOff = tvOnOff;
    this.tvTempAC = tvTempAC;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAcBBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent only feeds layout params, since the inflater never attaches. attachToParent
   * true then calls addView, which needs a non-null parent.
   */
  @NonNull
  public static FragAcBBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_ac_b, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike the child lookups, the root's cast to LinearLayout for fragAcB runs before any search.
   * A root of another class therefore throws ClassCastException even when every child exists.
   */
  @NonNull
  public static FragAcBBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its ID.
    LinearLayout fragAcB = (LinearLayout) rootView;
    int id;
    missingId: {
      id = R.id.ivModeAC;
      ImageView ivModeAC = rootView.findViewById(id);
      if (ivModeAC == null) {
        break missingId;
      }

      id = R.id.ivOffAc;
      ImageView ivOffAc = rootView.findViewById(id);
      if (ivOffAc == null) {
        break missingId;
      }

      id = R.id.ivOnAc;
      ImageView ivOnAc = rootView.findViewById(id);
      if (ivOnAc == null) {
        break missingId;
      }

      id = R.id.ivplus;
      ImageView ivplus = rootView.findViewById(id);
      if (ivplus == null) {
        break missingId;
      }

      id = R.id.list_DynamicAcSetting;
      RecyclerView listDynamicAcSetting = rootView.findViewById(id);
      if (listDynamicAcSetting == null) {
        break missingId;
      }

      id = R.id.tvAirAC;
      TextView tvAirAC = rootView.findViewById(id);
      if (tvAirAC == null) {
        break missingId;
      }

      id = R.id.tvOnOff;
      TextView tvOnOff = rootView.findViewById(id);
      if (tvOnOff == null) {
        break missingId;
      }

      id = R.id.tvTempAC;
      TextView tvTempAC = rootView.findViewById(id);
      if (tvTempAC == null) {
        break missingId;
      }

      // Passes the same root twice, as rootView and as fragAcB.
      return new FragAcBBinding((LinearLayout) rootView, fragAcB, ivModeAC, ivOffAc, ivOnAc, ivplus,
          listDynamicAcSetting, tvAirAC, tvOnOff, tvTempAC);
    }
    // id still holds the value set just before the failing lookup. For example, it is R.id.ivplus
    // when ivModeAC, ivOffAc and ivOnAc were found but ivplus was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
