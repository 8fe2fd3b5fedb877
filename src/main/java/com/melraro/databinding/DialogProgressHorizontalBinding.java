/*
 * Binds the horizontal-progress dialog layout, a card with a donut progress view, a progress bar
 * and two texts, to typed fields. Both inflate overloads pass the inflated root to bind. bind
 * checks the four children by id in declaration order and throws at the first absent one, naming
 * it. After a successful bind none of the fields is null.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.melraro.R;

public final class DialogProgressHorizontalBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final DonutProgress donutProgress;

  @NonNull
  public final ProgressBar progressH;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvProgressPercentage;

  private DialogProgressHorizontalBinding(@NonNull CardView rootView,
      @NonNull DonutProgress donutProgress, @NonNull ProgressBar progressH,
      @NonNull TextView tvProgress, @NonNull TextView tvProgressPercentage) {
    this.rootView = rootView;
    this.donutProgress = donutProgress;
    this.progressH = progressH;
    this.tvProgress = tvProgress;
    this.tvProgressPercentage = tvProgressPercentage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProgressHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProgressHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so root is the card itself; attaching through addView afterwards
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_progress_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProgressHorizontalBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so a failed lookup leaves it holding that view's id for
    // the error.
    int id;
    missingId: {
      id = R.id.donutProgress;
      DonutProgress donutProgress = rootView.findViewById(id);
      if (donutProgress == null) {
        break missingId;
      }

      id = R.id.progressH;
      ProgressBar progressH = rootView.findViewById(id);
      if (progressH == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = rootView.findViewById(id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tvProgressPercentage;
      TextView tvProgressPercentage = rootView.findViewById(id);
      if (tvProgressPercentage == null) {
        break missingId;
      }

      // The cast makes a root that is not a CardView throw ClassCastException instead of binding.
      return new DialogProgressHorizontalBinding((CardView) rootView, donutProgress, progressH,
          tvProgress, tvProgressPercentage);
    }
    // For example, a layout without donutProgress fails at the first check, and the message names
    // donutProgress even if the other three are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
