/*
 * Binds the row_child_member_adapter layout, a CardView row with one image and two text views.
 * inflate builds it and passes the root to bind, which looks up ivAccessImage, tvName and
 * tvPhoneNo in that order. The binding is constructed only when all three exist. The first absent
 * one ends the search with a NullPointerException naming its ID.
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

public final class RowChildMemberAdapterBinding implements ViewBinding {
  /**
   * The CardView at the top of the row, returned by getRoot.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivAccessImage;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhoneNo;

  private RowChildMemberAdapterBinding(@NonNull CardView rootView,
      @NonNull ImageView ivAccessImage, @NonNull TextView tvName, @NonNull TextView tvPhoneNo) {
    this.rootView = rootView;
    this.ivAccessImage = ivAccessImage;
    this.tvName = tvName;
    this.tvPhoneNo = tvPhoneNo;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowChildMemberAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation: nothing is attached and no parent layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowChildMemberAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so bind sees the row's root. attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.row_child_member_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowChildMemberAdapterBinding bind(@NonNull View rootView) {
    // On the first required view that is missing, report its resource name.
    int id;
    missingId: {
      id = R.id.ivAccessImage;
      ImageView ivAccessImage = rootView.findViewById(id);
      if (ivAccessImage == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPhoneNo;
      TextView tvPhoneNo = rootView.findViewById(id);
      if (tvPhoneNo == null) {
        break missingId;
      }

      // A root that is not a CardView passes all three lookups and then fails this cast with
      // ClassCastException.
      return new RowChildMemberAdapterBinding((CardView) rootView, ivAccessImage, tvName, tvPhoneNo);
    }
    // The name comes in "package:type/entry" form, e.g. "com.melraro:id/tvPhoneNo" when that
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
