/*
 * Exposes the ten views of the activity_contact_us layout, five LinearLayout rows and five
 * TextViews, as final typed fields. Either inflate overload builds the tree and routes it through
 * bind, which is the single place where views are looked up and verified. bind checks the rows
 * first and then the texts, and the constructor only stores what bind found. A LinearLayout root
 * is required; any other root type fails the cast in bind.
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

import com.melraro.R;

public final class ActivityContactUsBinding implements ViewBinding {
  /**
   * Root of the layout, private and reachable only through getRoot, which narrows the ViewBinding
   * return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layCustomerCare;

  @NonNull
  public final LinearLayout laySalesMark1;

  @NonNull
  public final LinearLayout laySalesMark2;

  @NonNull
  public final LinearLayout layWebsite;

  @NonNull
  public final LinearLayout layWriteUs;

  @NonNull
  public final TextView tvCustomerCare;

  @NonNull
  public final TextView tvSalesMark1;

  @NonNull
  public final TextView tvSalesMark2;

  @NonNull
  public final TextView tvWebsite;

  @NonNull
  public final TextView tvWriteUs;

  /**
   * Private, so a binding cannot be built from arbitrary views; bind ensures each argument was
   * found under rootView.
   */
  private ActivityContactUsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layCustomerCare, @NonNull LinearLayout laySalesMark1,
      @NonNull LinearLayout laySalesMark2, @NonNull LinearLayout layWebsite,
      @NonNull LinearLayout layWriteUs, @NonNull TextView tvCustomerCare,
      @NonNull TextView tvSalesMark1, @NonNull TextView tvSalesMark2, @NonNull TextView tvWebsite,
      @NonNull TextView tvWriteUs) {
    this.rootView = rootView;
    this.layCustomerCare = layCustomerCare;
    this.laySalesMark1 = laySalesMark1;
    this.laySalesMark2 = laySalesMark2;
    this.layWebsite = layWebsite;
    this.layWriteUs = layWriteUs;
    this.tvCustomerCare = tvCustomerCare;
    this.tvSalesMark1 = tvSalesMark1;
    this.tvSalesMark2 = tvSalesMark2;
    this.tvWebsite = tvWebsite;
    this.tvWriteUs = tvWriteUs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets default layout params and stays detached until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.activity_contact_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactUsBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    // Each step sets id before its lookup, so on a break id is exactly the ID that returned null;
    // findViewById searches rootView and all its descendants.
    missingId: {
      id = R.id.layCustomerCare;
      LinearLayout layCustomerCare = rootView.findViewById(id);
      if (layCustomerCare == null) {
        break missingId;
      }

      id = R.id.laySalesMark1;
      LinearLayout laySalesMark1 = rootView.findViewById(id);
      if (laySalesMark1 == null) {
        break missingId;
      }

      id = R.id.laySalesMark2;
      LinearLayout laySalesMark2 = rootView.findViewById(id);
      if (laySalesMark2 == null) {
        break missingId;
      }

      id = R.id.layWebsite;
      LinearLayout layWebsite = rootView.findViewById(id);
      if (layWebsite == null) {
        break missingId;
      }

      id = R.id.layWriteUs;
      LinearLayout layWriteUs = rootView.findViewById(id);
      if (layWriteUs == null) {
        break missingId;
      }

      id = R.id.tvCustomerCare;
      TextView tvCustomerCare = rootView.findViewById(id);
      if (tvCustomerCare == null) {
        break missingId;
      }

      id = R.id.tvSalesMark1;
      TextView tvSalesMark1 = rootView.findViewById(id);
      if (tvSalesMark1 == null) {
        break missingId;
      }

      id = R.id.tvSalesMark2;
      TextView tvSalesMark2 = rootView.findViewById(id);
      if (tvSalesMark2 == null) {
        break missingId;
      }

      id = R.id.tvWebsite;
      TextView tvWebsite = rootView.findViewById(id);
      if (tvWebsite == null) {
        break missingId;
      }

      id = R.id.tvWriteUs;
      TextView tvWriteUs = rootView.findViewById(id);
      if (tvWriteUs == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded.
      return new ActivityContactUsBinding((LinearLayout) rootView, layCustomerCare, laySalesMark1,
          laySalesMark2, layWebsite, layWriteUs, tvCustomerCare, tvSalesMark1, tvSalesMark2,
          tvWebsite, tvWriteUs);
    }
    // A missing tvWebsite, for instance, yields a message ending in :id/tvWebsite, thrown as a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
