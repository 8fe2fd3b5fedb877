/*
 * Binds the toolbar layout differently from the row bindings: inflate requires a parent, inflates
 * the layout directly into it and then binds the parent itself, so getRoot returns the parent
 * rather than a view created from the layout. bind looks up nine views by id across the whole
 * subtree of the given root, covering the toolbar, a spinner, a center layout, four image views
 * and two text views, and throws a NullPointerException naming the first id it cannot find.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.melraro.R;

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivNavDrawer;

  @NonNull
  public final ImageView ivOptionMenu;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final RelativeLayout layCenter;

  @NonNull
  public final AppCompatSpinner spinRoom;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  private ToolbarBinding(@NonNull View rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivNavDrawer, @NonNull ImageView ivOptionMenu,
      @NonNull ImageView ivSetting, @NonNull RelativeLayout layCenter,
      @NonNull AppCompatSpinner spinRoom, @NonNull Toolbar toolbar, @NonNull TextView tvRight,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivNavDrawer = ivNavDrawer;
    this.ivOptionMenu = ivOptionMenu;
    this.ivSetting = ivSetting;
    this.layCenter = layCenter;
    this.spinRoom = spinRoom;
    this.toolbar = toolbar;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout is added to it and then used as the root for every
    // lookup.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the inflated views to parent; its
    // return value is not kept because bind searches from parent.
    inflater.inflate(R.layout.toolbar, parent);
    return bind(parent);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // Some ids differ in form from their field names, such as iv_Back for ivBack and spin_room
      // for spinRoom, and these are the names that must exist in the layout.
      id = R.id.iv_Back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivNavDrawer;
      ImageView ivNavDrawer = rootView.findViewById(id);
      if (ivNavDrawer == null) {
        break missingId;
      }

      id = R.id.ivOptionMenu;
      ImageView ivOptionMenu = rootView.findViewById(id);
      if (ivOptionMenu == null) {
        break missingId;
      }

      id = R.id.ivSetting;
      ImageView ivSetting = rootView.findViewById(id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.layCenter;
      RelativeLayout layCenter = rootView.findViewById(id);
      if (layCenter == null) {
        break missingId;
      }

      id = R.id.spin_room;
      AppCompatSpinner spinRoom = rootView.findViewById(id);
      if (spinRoom == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvRight;
      TextView tvRight = rootView.findViewById(id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is passed uncast, so any View, including a parent of any type, can serve as the
      // root.
      return new ToolbarBinding(rootView, ivBack, ivNavDrawer, ivOptionMenu, ivSetting, layCenter,
          spinRoom, toolbar, tvRight, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
