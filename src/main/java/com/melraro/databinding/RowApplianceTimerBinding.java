/*
 * Binds the row_appliance_timer layout, a LinearLayout holding a SwitchCompat and five text
 * fields. inflate builds the tree and hands the root to bind. bind looks up the six children in a
 * fixed order: the switch, then the end time and its AM/PM field, the start time and its AM/PM
 * field, and the weekdays. The first lookup that finds nothing ends the search and raises a
 * NullPointerException naming that ID, so no binding is returned with a null field.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.melraro.R;
import com.melraro.view.TextView;

/**
 * View holder for row_appliance_timer. The text fields are com.melraro.view.TextView, so the
 * layout must declare those IDs with that class.
 */
public final class RowApplianceTimerBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, the method ViewBinding declares.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat swTimerOnOff;

  @NonNull
  public final TextView tvEndTimer;

  @NonNull
  public final TextView tvEndTimerAmPm;

  @NonNull
  public final TextView tvStartTimer;

  @NonNull
  public final TextView tvStartTimerAmPm;

  @NonNull
  public final TextView tvWeekdays;

  private RowApplianceTimerBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat swTimerOnOff, @NonNull TextView tvEndTimer,
      @NonNull TextView tvEndTimerAmPm, @NonNull TextView tvStartTimer,
      @NonNull TextView tvStartTimerAmPm, @NonNull TextView tvWeekdays) {
    this.rootView = rootView;
    this.swTimerOnOff = swTimerOnOff;
    this.tvEndTimer = tvEndTimer;
    this.tvEndTimerAmPm = tvEndTimerAmPm;
    this.tvStartTimer = tvStartTimer;
    this.tvStartTimerAmPm = tvStartTimerAmPm;
    this.tvWeekdays = tvWeekdays;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowApplianceTimerBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent, so no parent-based layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowApplianceTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only shapes the layout params. The add below runs only
    // when asked, and it needs parent to be non-null.
    View root = inflater.inflate(R.layout.row_appliance_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowApplianceTimerBinding bind(@NonNull View rootView) {
    // On the first required view that is missing, report its resource name.
    int id;
    missingId: {
      id = R.id.swTimerOnOff;
      // findViewById searches the root and its descendants. The assignment to SwitchCompat throws
      // ClassCastException if the view with this ID is some other type.
      SwitchCompat swTimerOnOff = rootView.findViewById(id);
      if (swTimerOnOff == null) {
        break missingId;
      }

      id = R.id.tvEndTimer;
      TextView tvEndTimer = rootView.findViewById(id);
      if (tvEndTimer == null) {
        break missingId;
      }

      id = R.id.tvEndTimerAmPm;
      TextView tvEndTimerAmPm = rootView.findViewById(id);
      if (tvEndTimerAmPm == null) {
        break missingId;
      }

      id = R.id.tvStartTimer;
      TextView tvStartTimer = rootView.findViewById(id);
      if (tvStartTimer == null) {
        break missingId;
      }

      id = R.id.tvStartTimerAmPm;
      TextView tvStartTimerAmPm = rootView.findViewById(id);
      if (tvStartTimerAmPm == null) {
        break missingId;
      }

      id = R.id.tvWeekdays;
      TextView tvWeekdays = rootView.findViewById(id);
      if (tvWeekdays == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The root cast throws ClassCastException if
      // the layout's top view is not a LinearLayout.
      return new RowApplianceTimerBinding((LinearLayout) rootView, swTimerOnOff, tvEndTimer,
          tvEndTimerAmPm, tvStartTimer, tvStartTimerAmPm, tvWeekdays);
    }
    // The name comes in "package:type/entry" form, e.g. "com.melraro:id/tvWeekdays" when that
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
