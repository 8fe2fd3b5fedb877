/*
 * Binds the row_room_adapter layout, whose top-level element is a CardView holding two image views
 * and a room-name text view. inflate creates the tree from the layout resource and hands it to
 * bind; bind checks the three ids in order and builds the instance only when all are present,
 * otherwise it throws a NullPointerException naming the first one missing.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.melraro.R;

public final class RowRoomAdapterBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivAddDevice;

  @NonNull
  public final ImageView ivCategoryImage;

  @NonNull
  public final TextView tvRoomName;

  private RowRoomAdapterBinding(@NonNull CardView rootView, @NonNull ImageView ivAddDevice,
      @NonNull ImageView ivCategoryImage, @NonNull TextView tvRoomName) {
    this.rootView = rootView;
    this.ivAddDevice = ivAddDevice;
    this.ivCategoryImage = ivCategoryImage;
    this.tvRoomName = tvRoomName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowRoomAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowRoomAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_room_adapter, parent, false);
    if (attachToParent) {
      // Adding to parent happens before bind runs, and needs a non-null parent whenever
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowRoomAdapterBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.ivAddDevice;
      ImageView ivAddDevice = rootView.findViewById(id);
      if (ivAddDevice == null) {
        break missingId;
      }

      id = R.id.ivCategoryImage;
      ImageView ivCategoryImage = rootView.findViewById(id);
      if (ivCategoryImage == null) {
        break missingId;
      }

      id = R.id.tvRoomName;
      TextView tvRoomName = rootView.findViewById(id);
      if (tvRoomName == null) {
        break missingId;
      }

      // If the layout's top-level element were not a CardView, this cast would throw
      // ClassCastException rather than the missing-view error.
      return new RowRoomAdapterBinding((CardView) rootView, ivAddDevice, ivCategoryImage,
          tvRoomName);
    }
    // Reached only through a break, so id is the first of ivAddDevice, ivCategoryImage and
    // tvRoomName that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
