/*
 * Binds the frag_channel_selection layout: a FrameLayout root and one RecyclerView, rvFavChannel.
 * Either inflate path ends in bind, which resolves the list by ID. When the list is absent, bind
 * throws NullPointerException with its resource name, so the public field is never null on a
 * constructed binding.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melraro.R;

public final class FragChannelSelectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvFavChannel;

  private FragChannelSelectionBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvFavChannel) {
    this.rootView = rootView;
    this.rvFavChannel = rvFavChannel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragChannelSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false; any attaching is done afterwards with
   * addView, so getRoot() returns the inflated FrameLayout either way.
   */
  @NonNull
  public static FragChannelSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_channel_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragChannelSelectionBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its ID.
    int id;
    missingId: {
      id = R.id.rvFavChannel;
      RecyclerView rvFavChannel = rootView.findViewById(id);
      if (rvFavChannel == null) {
        break missingId;
      }

      return new FragChannelSelectionBinding((FrameLayout) rootView, rvFavChannel);
    }
    // Runs only after the break, with id still equal to R.id.rvFavChannel, the one view looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
