/*
 * Gives typed access to a dialog layout that holds two date-and-time pickers and two title texts.
 * Both inflate overloads end in bind, and bind also accepts a root that was inflated elsewhere.
 * bind looks up each child by id once, in a fixed order, and throws on the first one that is
 * absent, so a returned binding has all four fields non-null.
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

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.melraro.R;

public final class DialogDateTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SingleDateAndTimePicker dateTimePicker1;

  @NonNull
  public final SingleDateAndTimePicker dateTimePicker2;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitle2;

  private DialogDateTimeBinding(@NonNull LinearLayout rootView,
      @NonNull SingleDateAndTimePicker dateTimePicker1,
      @NonNull SingleDateAndTimePicker dateTimePicker2, @NonNull TextView tvTitle,
      @NonNull TextView tvTitle2) {
    this.rootView = rootView;
    this.dateTimePicker1 = dateTimePicker1;
    this.dateTimePicker2 = dateTimePicker2;
    this.tvTitle = tvTitle;
    this.tvTitle2 = tvTitle2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDateTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDateTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false, because LayoutInflater returns the parent instead of the
    // layout's root when it attaches. The parent still lets the root's layout params be built.
    // When attachToParent is true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.dialog_date_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDateTimeBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break it names the missing view for the error
    // message.
    int id;
    missingId: {
      id = R.id.dateTimePicker1;
      SingleDateAndTimePicker dateTimePicker1 = rootView.findViewById(id);
      if (dateTimePicker1 == null) {
        break missingId;
      }

      id = R.id.dateTimePicker2;
      SingleDateAndTimePicker dateTimePicker2 = rootView.findViewById(id);
      if (dateTimePicker2 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title2;
      TextView tvTitle2 = rootView.findViewById(id);
      if (tvTitle2 == null) {
        break missingId;
      }

      return new DialogDateTimeBinding((LinearLayout) rootView, dateTimePicker1, dateTimePicker2,
          tvTitle, tvTitle2);
    }
    // If dateTimePicker1 is found but dateTimePicker2 is not, id is still R.id.dateTimePicker2
    // here, and the message ends with a name of the form package:id/dateTimePicker2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
