/*
 * Binds row_ac_b_layout, a CardView root with one image and three text views. inflate creates the
 * tree and passes it to bind. bind takes the root itself as card, resolves the four children in
 * order, and either builds the binding or throws a NullPointerException naming the first missing
 * id. getRoot and the card field return the same CardView.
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

public final class RowAcBLayoutBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * Not found by id. bind sets it to the root view, so it equals what getRoot returns.
     */
    @NonNull
    public final CardView card;

    @NonNull
    public final ImageView ivModeACB;

    @NonNull
    public final TextView tvAirACB;

    @NonNull
    public final TextView tvModeACB;

    @NonNull
    public final TextView tvTempACB;

    /**
     * card and rootView are the same reference in every instance built by bind.
     */
    private RowAcBLayoutBinding(@NonNull CardView rootView, @NonNull CardView card, @NonNull ImageView ivModeACB,
            @NonNull TextView tvAirACB, @NonNull TextView tvModeACB, @NonNull TextView tvTempACB) {
        this.rootView = rootView;
        this.card = card;
        this.ivModeACB = ivModeACB;
        this.tvAirACB = tvAirACB;
        this.tvModeACB = tvModeACB;
        this.tvTempACB = tvTempACB;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static RowAcBLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the row root is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowAcBLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is always false here, and the following lines attach by hand, needing a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.row_ac_b_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowAcBLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // The root cast runs before any lookup, so a non-CardView root throws
            // ClassCastException even if every child is missing. Because no id is set before this
            // line, the missing-view path cannot be reached from here.
            CardView card = (CardView) rootView;

            id = R.id.ivModeACB;
            // First id lookup, so ivModeACB is reported ahead of the text views when several are
            // absent.
            ImageView ivModeACB = rootView.findViewById(id);
            if (ivModeACB == null) {
                break missingId;
            }

            id = R.id.tvAirACB;
            TextView tvAirACB = rootView.findViewById(id);
            if (tvAirACB == null) {
                break missingId;
            }

            id = R.id.tvModeACB;
            TextView tvModeACB = rootView.findViewById(id);
            if (tvModeACB == null) {
                break missingId;
            }

            id = R.id.tvTempACB;
            TextView tvTempACB = rootView.findViewById(id);
            if (tvTempACB == null) {
                break missingId;
            }

            // Passes the root twice, as rootView and as card.
            return new RowAcBLayoutBinding((CardView) rootView, card, ivModeACB, tvAirACB, tvModeACB, tvTempACB);
        }
        // id holds the id of the lookup that returned null, resolved into its resource name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
