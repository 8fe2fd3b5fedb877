/*
 * Binds the item_message_sent layout: a LinearLayout root and five text views whose ids all carry
 * the sent_ prefix. inflate creates the tree and optionally attaches it, then hands it to bind.
 * bind resolves the children in a fixed order and builds the binding only when all five exist;
 * otherwise it throws naming the first missing id. Callers read the public fields after this, and
 * the fields never change.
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

public final class ItemMessageSentBinding implements ViewBinding {
    /**
     * Returned by getRoot, and it is the view handed to bind after a cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Final and set once by the constructor, so re-binding a recycled view means calling bind
     * again for a new instance.
     */
    @NonNull
    public final TextView sentTvComment;

    @NonNull
    public final TextView sentTvCreatedTime;

    @NonNull
    public final TextView sentTvFromDate;

    @NonNull
    public final TextView sentTvToDate;

    @NonNull
    public final TextView sentTvUsername;

    /**
     * Reached only from bind, so each argument is a view that bind has already found.
     */
    private ItemMessageSentBinding(@NonNull LinearLayout rootView, @NonNull TextView sentTvComment,
            @NonNull TextView sentTvCreatedTime, @NonNull TextView sentTvFromDate, @NonNull TextView sentTvToDate,
            @NonNull TextView sentTvUsername) {
        this.rootView = rootView;
        this.sentTvComment = sentTvComment;
        this.sentTvCreatedTime = sentTvCreatedTime;
        this.sentTvFromDate = sentTvFromDate;
        this.sentTvToDate = sentTvToDate;
        this.sentTvUsername = sentTvUsername;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMessageSentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent here, so the root is inflated without parent layout params and is not added
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMessageSentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is told not to attach. Attaching happens on the next lines so that the same
        // root is returned either way, and attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_message_sent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMessageSentBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Lookups go comment, created time, from date, to date, then username. With two views
            // missing, the message names the earlier one in this order.
            id = R.id.sent_tvComment;
            TextView sentTvComment = rootView.findViewById(id);
            if (sentTvComment == null) {
                break missingId;
            }

            id = R.id.sent_tvCreatedTime;
            TextView sentTvCreatedTime = rootView.findViewById(id);
            if (sentTvCreatedTime == null) {
                break missingId;
            }

            id = R.id.sent_tvFromDate;
            TextView sentTvFromDate = rootView.findViewById(id);
            if (sentTvFromDate == null) {
                break missingId;
            }

            id = R.id.sent_tvToDate;
            TextView sentTvToDate = rootView.findViewById(id);
            if (sentTvToDate == null) {
                break missingId;
            }

            id = R.id.sent_tvUsername;
            TextView sentTvUsername = rootView.findViewById(id);
            if (sentTvUsername == null) {
                break missingId;
            }

            // The cast to LinearLayout comes after every lookup, so a wrong root type gives
            // ClassCastException, not the missing-view message.
            return new ItemMessageSentBinding((LinearLayout) rootView, sentTvComment, sentTvCreatedTime,
                    sentTvFromDate, sentTvToDate, sentTvUsername);
        }
        // Turns the numeric id kept in id into its resource name for the error text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
