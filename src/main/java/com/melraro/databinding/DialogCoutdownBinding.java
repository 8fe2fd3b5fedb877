/*
 * Gives countdown dialog code typed access to a DonutProgress ring and a message text view under a
 * LinearLayout root. bind requires both ids in that order. If donutProgress is missing, tvMessage
 * is never looked up and the exception names the donut id.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.melraro.R;

public final class DialogCoutdownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field is typed as DonutProgress, so the view under R.id.donutProgress must be that class
   * or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final DonutProgress donutProgress;

  @NonNull
  public final TextView tvMessage;

  private DialogCoutdownBinding(@NonNull LinearLayout rootView,
      @NonNull DonutProgress donutProgress, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.donutProgress = donutProgress;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCoutdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCoutdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the layout resource dialog_coutdown exactly as spelled, and forces attach off so the
    // add below runs only on request, with a non-null parent.
    View root = inflater.inflate(R.layout.dialog_coutdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCoutdownBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.donutProgress;
      DonutProgress donutProgress = rootView.findViewById(id);
      if (donutProgress == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      // Constructed only after both lookups succeed; the cast requires the layout root to be a
      // LinearLayout.
      return new DialogCoutdownBinding((LinearLayout) rootView, donutProgress, tvMessage);
    }
    // Holds the full resource name of whichever of the two ids was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
