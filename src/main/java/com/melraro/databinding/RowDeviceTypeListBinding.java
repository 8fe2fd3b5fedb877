/*
 * Binds the row_device_type_list layout, a CardView row with a category image and two text views.
 * inflate creates the row and hands its root to bind, which finds ivCategoryImage, tvDeviceCnt and
 * tvDeviceName by ID, in that order. The found views are stored in final public fields. bind
 * throws a NullPointerException at the first absent view, so no partly bound row is returned.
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

public final class RowDeviceTypeListBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivCategoryImage;

  @NonNull
  public final TextView tvDeviceCnt;

  @NonNull
  public final TextView tvDeviceName;

  private RowDeviceTypeListBinding(@NonNull CardView rootView, @NonNull ImageView ivCategoryImage,
      @NonNull TextView tvDeviceCnt, @NonNull TextView tvDeviceName) {
    this.rootView = rootView;
    this.ivCategoryImage = ivCategoryImage;
    this.tvDeviceCnt = tvDeviceCnt;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDeviceTypeListBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDeviceTypeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params because attachToRoot is false. The add
    // happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.row_device_type_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDeviceTypeListBinding bind(@NonNull View rootView) {
    // On the first required view that is missing, report its resource name.
    int id;
    missingId: {
      id = R.id.ivCategoryImage;
      // Assigning to ImageView casts the found view, so a non-ImageView under this ID throws
      // ClassCastException rather than the missing-view exception.
      ImageView ivCategoryImage = rootView.findViewById(id);
      if (ivCategoryImage == null) {
        break missingId;
      }

      id = R.id.tvDeviceCnt;
      TextView tvDeviceCnt = rootView.findViewById(id);
      if (tvDeviceCnt == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      TextView tvDeviceName = rootView.findViewById(id);
      if (tvDeviceName == null) {
        break missingId;
      }

      // The root cast runs only after all three lookups; a root that is not a CardView throws
      // ClassCastException.
      return new RowDeviceTypeListBinding((CardView) rootView, ivCategoryImage, tvDeviceCnt,
          tvDeviceName);
    }
    // The name comes in "package:type/entry" form, e.g. "com.melraro:id/tvDeviceCnt" when that
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
