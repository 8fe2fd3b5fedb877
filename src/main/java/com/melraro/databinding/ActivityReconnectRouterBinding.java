/*
 * Gives typed access to the activity_reconnect_router layout: a Next button and two text views
 * under a RelativeLayout root. inflate builds the view tree, adds it to the parent only on
 * request, and passes the layout root to bind. bind finds the three children in order, btnNext
 * first, and builds the binding once all are found.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melraro.R;

public final class ActivityReconnectRouterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  /**
   * Private; only bind constructs instances, after confirming every view is non-null.
   */
  private ActivityReconnectRouterBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnNext, @NonNull TextView textView1, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.textView1 = textView1;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReconnectRouterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached and has no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReconnectRouterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's attach flag stays false so that bind receives the layout root and not the
    // parent. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_reconnect_router, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReconnectRouterBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.btnNext;
      Button btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after all three
      // lookups succeed.
      return new ActivityReconnectRouterBinding((RelativeLayout) rootView, btnNext, textView1,
          textView2);
    }
    // Because btnNext is checked first, a layout missing both btnNext and textView2 reports only
    // btnNext.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
