/*
 * Binds nav_header: a LinearLayout root with a CircleImageView and three text views. inflate
 * creates the tree and hands it to bind. bind looks each child up in order and builds the binding,
 * or throws a NullPointerException naming the first missing id. getRoot then returns the cast root
 * for callers to add or inspect.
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
import com.melraro.view.CircleImageView;

public final class NavHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Declared as com.melraro.view.CircleImageView, so the view under ivUserImage must be that
     * class or a subclass.
     */
    @NonNull
    public final CircleImageView ivUserImage;

    @NonNull
    public final TextView tvEmailId;

    @NonNull
    public final TextView tvUserChar;

    @NonNull
    public final TextView tvUsername;

    /**
     * Only bind calls this, with every argument already found.
     */
    private NavHeaderBinding(@NonNull LinearLayout rootView, @NonNull CircleImageView ivUserImage,
            @NonNull TextView tvEmailId, @NonNull TextView tvUserChar, @NonNull TextView tvUsername) {
        this.rootView = rootView;
        this.ivUserImage = ivUserImage;
        this.tvEmailId = tvEmailId;
        this.tvUserChar = tvUserChar;
        this.tvUsername = tvUsername;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the header root is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches. Attaching happens on the next lines, and attachToParent
        // true requires a non-null parent.
        View root = inflater.inflate(R.layout.nav_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NavHeaderBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.ivUserImage;
            // Looked up first, so when the image is missing it is reported ahead of any missing
            // text view. A non-CircleImageView under this id throws ClassCastException on
            // assignment.
            CircleImageView ivUserImage = rootView.findViewById(id);
            if (ivUserImage == null) {
                break missingId;
            }

            id = R.id.tvEmailId;
            TextView tvEmailId = rootView.findViewById(id);
            if (tvEmailId == null) {
                break missingId;
            }

            id = R.id.tvUserChar;
            TextView tvUserChar = rootView.findViewById(id);
            if (tvUserChar == null) {
                break missingId;
            }

            id = R.id.tvUsername;
            // Last lookup. Reaching it means the image and the other two text views were found.
            TextView tvUsername = rootView.findViewById(id);
            if (tvUsername == null) {
                break missingId;
            }

            // The LinearLayout cast happens only here, after all four lookups.
            return new NavHeaderBinding((LinearLayout) rootView, ivUserImage, tvEmailId, tvUserChar, tvUsername);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
