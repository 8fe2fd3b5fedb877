/*
 * Binds the row_device_status layout, a CardView row of four text views. The inflate overloads
 * create it and call bind, which looks up tvActiveDate, tvDeviceName, tvExpiryDate and
 * tvSerialNumber in that order. Each found view is held in a final public field. Any absent view
 * stops the search at that point and throws, so a returned binding never has a null field.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.melraro.R;

public final class RowDeviceStatusBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvActiveDate;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvExpiryDate;

  @NonNull
  public final TextView tvSerialNumber;

  private RowDeviceStatusBinding(@NonNull CardView rootView, @NonNull TextView tvActiveDate,
      @NonNull TextView tvDeviceName, @NonNull TextView tvExpiryDate,
      @NonNull TextView tvSerialNumber) {
    this.rootView = rootView;
    this.tvActiveDate = tvActiveDate;
    this.tvDeviceName = tvDeviceName;
    this.tvExpiryDate = tvExpiryDate;
    this.tvSerialNumber = tvSerialNumber;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDeviceStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row stays detached and gets no parent-built layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDeviceStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false so the inflater returns the row itself, which bind needs.
    // Attaching runs below only on request and requires a non-null parent.
    View root = inflater.inflate(R.layout.row_device_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDeviceStatusBinding bind(@NonNull View rootView) {
    // On the first required view that is missing, report its resource name.
    int id;
    missingId: {
      id = R.id.tvActiveDate;
      // Lookups run in field order; if tvActiveDate and tvSerialNumber are both absent, only
      // tvActiveDate is reported.
      TextView tvActiveDate = rootView.findViewById(id);
      if (tvActiveDate == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      TextView tvDeviceName = rootView.findViewById(id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tvExpiryDate;
      TextView tvExpiryDate = rootView.findViewById(id);
      if (tvExpiryDate == null) {
        break missingId;
      }

      id = R.id.tvSerialNumber;
      TextView tvSerialNumber = rootView.findViewById(id);
      if (tvSerialNumber == null) {
        break missingId;
      }

      // The CardView cast is checked last; another root type throws ClassCastException here.
      return new RowDeviceStatusBinding((CardView) rootView, tvActiveDate, tvDeviceName,
          tvExpiryDate, tvSerialNumber);
    }
    // The name comes in "package:type/entry" form, e.g. "com.melraro:id/tvExpiryDate" when that
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
