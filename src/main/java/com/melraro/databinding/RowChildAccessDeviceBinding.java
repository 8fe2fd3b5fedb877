/*
 * Binds the row_child_access_device layout, whose root LinearLayout holds a MaterialCheckBox found
 * by the tvAppliancesName ID. inflate builds the row, and bind keeps the root twice, as rootView
 * and layParent, plus the checkbox. If the checkbox is absent, bind throws a NullPointerException
 * naming that ID.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.melraro.R;

public final class RowChildAccessDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same LinearLayout as rootView, not a child looked up by ID.
   */
  @NonNull
  public final LinearLayout layParent;

  @NonNull
  public final MaterialCheckBox tvAppliancesName;

  private RowChildAccessDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layParent, @NonNull MaterialCheckBox tvAppliancesName) {
    this.rootView = rootView;
    this.layParent = layParent;
    this.tvAppliancesName = tvAppliancesName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowChildAccessDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowChildAccessDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false and done below only on request. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.row_child_access_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowChildAccessDeviceBinding bind(@NonNull View rootView) {
    // On the first required view that is missing, report its resource name.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before the checkbox is checked.
      LinearLayout layParent = (LinearLayout) rootView;

      id = R.id.tvAppliancesName;
      MaterialCheckBox tvAppliancesName = rootView.findViewById(id);
      if (tvAppliancesName == null) {
        break missingId;
      }

      return new RowChildAccessDeviceBinding((LinearLayout) rootView, layParent, tvAppliancesName);
    }
    // Only one lookup can fail here, so id always holds the tvAppliancesName ID when this line
    // runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
