/*
 * Binds the frag_child_access layout: a MaterialCheckBox, an expand icon and a RecyclerView of
 * devices inside a LinearLayout root. bind finds the three children in that order and constructs
 * the binding only after all three are found. Any absence throws with the resource name of the
 * first gap. The inflate overloads create the view tree and delegate to bind.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.melraro.R;

public final class FragChildAccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as MaterialCheckBox, so the view with this ID must be that class or a subclass;
   * another class throws ClassCastException at the lookup.
   */
  @NonNull
  public final MaterialCheckBox ckRoomAccess;

  @NonNull
  public final ImageView ivExpandRoom;

  @NonNull
  public final RecyclerView rvDeviceList;

  private FragChildAccessBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCheckBox ckRoomAccess, @NonNull ImageView ivExpandRoom,
      @NonNull RecyclerView rvDeviceList) {
    this.rootView = rootView;
    this.ckRoomAccess = ckRoomAccess;
    this.ivExpandRoom = ivExpandRoom;
    this.rvDeviceList = rvDeviceList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragChildAccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent throws at addView; otherwise parent only supplies
   * layout params.
   */
  @NonNull
  public static FragChildAccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_child_access, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragChildAccessBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its ID.
    int id;
    missingId: {
      id = R.id.ckRoomAccess;
      MaterialCheckBox ckRoomAccess = rootView.findViewById(id);
      if (ckRoomAccess == null) {
        break missingId;
      }

      id = R.id.ivExpandRoom;
      ImageView ivExpandRoom = rootView.findViewById(id);
      if (ivExpandRoom == null) {
        break missingId;
      }

      id = R.id.rvDeviceList;
      RecyclerView rvDeviceList = rootView.findViewById(id);
      if (rvDeviceList == null) {
        break missingId;
      }

      return new FragChildAccessBinding((LinearLayout) rootView, ckRoomAccess, ivExpandRoom,
          rvDeviceList);
    }
    // If both ivExpandRoom and rvDeviceList are missing, only ivExpandRoom is named, because the
    // lookups stop at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
