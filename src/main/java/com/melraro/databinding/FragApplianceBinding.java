/*
 * Binds the frag_appliance layout, a LinearLayout holding the RecyclerView rvApplianceList.
 * inflate creates the tree without attaching it, adds it to the parent only on request and hands
 * it to bind. bind finds the list by ID and returns a binding whose field is non-null, or throws
 * naming the missing ID.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melraro.R;

public final class FragApplianceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvApplianceList;

  private FragApplianceBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvApplianceList) {
    this.rootView = rootView;
    this.rvApplianceList = rvApplianceList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragApplianceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Needs a non-null parent when attachToParent is true, since addView is called on it directly.
   */
  @NonNull
  public static FragApplianceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_appliance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragApplianceBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its ID.
    int id;
    missingId: {
      id = R.id.rvApplianceList;
      RecyclerView rvApplianceList = rootView.findViewById(id);
      if (rvApplianceList == null) {
        break missingId;
      }

      // The LinearLayout cast comes after the lookup, so a wrong root class surfaces only once the
      // list has been found.
      return new FragApplianceBinding((LinearLayout) rootView, rvApplianceList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
