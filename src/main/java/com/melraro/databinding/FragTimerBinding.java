/*
 * Binds the four views with ids in R.layout.frag_timer, whose root must be a RelativeLayout, to
 * final fields. inflate hands the inflated root to bind. bind finds fbAddTimer, ivAddTimer,
 * layApplFun and rvTimerList in that order, throws naming the first one missing, and otherwise
 * builds the binding through the private constructor.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melraro.R;

public final class FragTimerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton fbAddTimer;

  @NonNull
  public final ImageView ivAddTimer;

  @NonNull
  public final LinearLayout layApplFun;

  @NonNull
  public final RecyclerView rvTimerList;

  private FragTimerBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton fbAddTimer, @NonNull ImageView ivAddTimer,
      @NonNull LinearLayout layApplFun, @NonNull RecyclerView rvTimerList) {
    this.rootView = rootView;
    this.fbAddTimer = fbAddTimer;
    this.ivAddTimer = ivAddTimer;
    this.layApplFun = layApplFun;
    this.rvTimerList = rvTimerList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragTimerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so that the root, not parent, comes back. A true attachToParent
    // with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.frag_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragTimerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.fbAddTimer;
      // fbAddTimer is the Material Components FloatingActionButton, so that library must be on the
      // classpath and the layout view at this id must be that class or a subclass.
      FloatingActionButton fbAddTimer = rootView.findViewById(id);
      if (fbAddTimer == null) {
        break missingId;
      }

      id = R.id.ivAddTimer;
      ImageView ivAddTimer = rootView.findViewById(id);
      if (ivAddTimer == null) {
        break missingId;
      }

      id = R.id.layApplFun;
      LinearLayout layApplFun = rootView.findViewById(id);
      if (layApplFun == null) {
        break missingId;
      }

      id = R.id.rvTimerList;
      RecyclerView rvTimerList = rootView.findViewById(id);
      if (rvTimerList == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout; it runs
      // only after all four lookups succeed.
      return new FragTimerBinding((RelativeLayout) rootView, fbAddTimer, ivAddTimer, layApplFun,
          rvTimerList);
    }
    // Only reached by a break; id is the first missing view, turned into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
