/*
 * Wraps a view tree inflated from item_message_received and holds typed references to its five
 * text views, so callers skip repeated id lookups. Calls run from inflate to bind to the private
 * constructor. inflate builds the tree. bind finds each child by id and either passes all of them
 * to the constructor or throws with the first id it could not find. getRoot returns the
 * LinearLayout that bind cast from the view it was given.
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

public final class ItemMessageReceivedBinding implements ViewBinding {
    /**
     * This is the same object that was passed to bind, and getRoot returns it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Never null on a built instance, because bind calls the constructor only after every lookup
     * has returned a view.
     */
    @NonNull
    public final TextView tvComment;

    @NonNull
    public final TextView tvCreatedTime;

    @NonNull
    public final TextView tvFromDate;

    @NonNull
    public final TextView tvToDate;

    @NonNull
    public final TextView tvUsername;

    /**
     * Private, so instances come only from bind, which supplies every argument non-null.
     */
    private ItemMessageReceivedBinding(@NonNull LinearLayout rootView, @NonNull TextView tvComment,
            @NonNull TextView tvCreatedTime, @NonNull TextView tvFromDate, @NonNull TextView tvToDate,
            @NonNull TextView tvUsername) {
        this.rootView = rootView;
        this.tvComment = tvComment;
        this.tvCreatedTime = tvCreatedTime;
        this.tvFromDate = tvFromDate;
        this.tvToDate = tvToDate;
        this.tvUsername = tvUsername;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMessageReceivedBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, so the root gets no layout params from a parent and
        // stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMessageReceivedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attach false even when attaching is asked for, then adds the root by hand
        // while the parent still supplies layout params. With attachToParent true, a null parent
        // fails at addView.
        View root = inflater.inflate(R.layout.item_message_received, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMessageReceivedBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.tvComment;
            TextView tvComment = rootView.findViewById(id);
            if (tvComment == null) {
                break missingId;
            }

            id = R.id.tvCreatedTime;
            TextView tvCreatedTime = rootView.findViewById(id);
            if (tvCreatedTime == null) {
                break missingId;
            }

            id = R.id.tvFromDate;
            TextView tvFromDate = rootView.findViewById(id);
            if (tvFromDate == null) {
                break missingId;
            }

            id = R.id.tvToDate;
            TextView tvToDate = rootView.findViewById(id);
            if (tvToDate == null) {
                break missingId;
            }

            id = R.id.tvUsername;
            TextView tvUsername = rootView.findViewById(id);
            if (tvUsername == null) {
                break missingId;
            }

            // The LinearLayout cast runs only after all five lookups succeed, so a root of another
            // type throws ClassCastException instead of the missing-view error.
            return new ItemMessageReceivedBinding((LinearLayout) rootView, tvComment, tvCreatedTime, tvFromDate,
                    tvToDate, tvUsername);
        }
        // id still holds the last value set before the break, which is the id of the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
