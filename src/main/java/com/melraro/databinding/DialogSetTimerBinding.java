/*
 * Binds the set-timer dialog layout, a card with three spinners and a title text, to typed fields.
 * Both inflate overloads pass the inflated card to bind. bind resolves the four children by id in
 * order and throws at the first missing one with its resource name, so a returned binding holds no
 * null field.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.melraro.R;

public final class DialogSetTimerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatSpinner spinDevice;

  @NonNull
  public final AppCompatSpinner spinDeviceCategory;

  @NonNull
  public final AppCompatSpinner spinRoomName;

  @NonNull
  public final TextView tvTitle;

  private DialogSetTimerBinding(@NonNull CardView rootView, @NonNull AppCompatSpinner spinDevice,
      @NonNull AppCompatSpinner spinDeviceCategory, @NonNull AppCompatSpinner spinRoomName,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.spinDevice = spinDevice;
    this.spinDeviceCategory = spinDeviceCategory;
    this.spinRoomName = spinRoomName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so root stays the card itself. It is added to parent below
    // only when requested, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_set_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSetTimerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in a fixed order, and the first absent id ends the block; later ids are not
      // checked.
      id = R.id.spinDevice;
      AppCompatSpinner spinDevice = rootView.findViewById(id);
      if (spinDevice == null) {
        break missingId;
      }

      id = R.id.spinDeviceCategory;
      AppCompatSpinner spinDeviceCategory = rootView.findViewById(id);
      if (spinDeviceCategory == null) {
        break missingId;
      }

      id = R.id.spinRoomName;
      AppCompatSpinner spinRoomName = rootView.findViewById(id);
      if (spinRoomName == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root other than a CardView fails this cast with ClassCastException.
      return new DialogSetTimerBinding((CardView) rootView, spinDevice, spinDeviceCategory,
          spinRoomName, tvTitle);
    }
    // If only spinRoomName is missing, id stopped at R.id.spinRoomName, so the thrown message
    // names spinRoomName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
