/*
 * Gives typed access to the activity_service_chat layout: a comment EditText, a send ImageView,
 * the LinearLayout holding them, and a RecyclerView, all under a LinearLayout root. inflate builds
 * the tree, attaches it only on request, and passes the root to bind. bind resolves the four
 * children in the order edtComment, ivSend, laySendBox, rvChatList, and builds the binding only
 * when all four exist.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melraro.R;

public final class ActivityServiceChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edtComment;

  @NonNull
  public final ImageView ivSend;

  /**
   * A LinearLayout child found by ID. It is distinct from the root, even though both share the
   * LinearLayout type.
   */
  @NonNull
  public final LinearLayout laySendBox;

  @NonNull
  public final RecyclerView rvChatList;

  /**
   * Private; bind is the only caller and supplies four non-null views.
   */
  private ActivityServiceChatBinding(@NonNull LinearLayout rootView,
      @NonNull EditText edtComment, @NonNull ImageView ivSend,
      @NonNull LinearLayout laySendBox, @NonNull RecyclerView rvChatList) {
    this.rootView = rootView;
    this.edtComment = edtComment;
    this.ivSend = ivSend;
    this.laySendBox = laySendBox;
    this.rvChatList = rvChatList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServiceChatBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached, with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so bind receives the layout root rather than the parent.
    // Callers passing attachToParent true must also pass a non-null parent.
    View root = inflater.inflate(R.layout.activity_service_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceChatBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.edtComment;
      EditText edtComment = rootView.findViewById(id);
      if (edtComment == null) {
        break missingId;
      }

      id = R.id.ivSend;
      ImageView ivSend = rootView.findViewById(id);
      if (ivSend == null) {
        break missingId;
      }

      id = R.id.laySendBox;
      LinearLayout laySendBox = rootView.findViewById(id);
      if (laySendBox == null) {
        break missingId;
      }

      id = R.id.rvChatList;
      RecyclerView rvChatList = rootView.findViewById(id);
      if (rvChatList == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root. Otherwise ClassCastException is thrown after the four
      // lookups.
      return new ActivityServiceChatBinding((LinearLayout) rootView, edtComment, ivSend,
          laySendBox, rvChatList);
    }
    // Lookups run in a fixed order, so if laySendBox and rvChatList are both absent, id is
    // R.id.laySendBox and only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
