/*
 * Binds raw_channel, whose root is a CardView holding a RelativeLayout, an image, a LinearLayout
 * and a name label. inflate inflates the layout and passes the root to bind. bind looks up the
 * four children, takes the root itself as cardView, and either builds the binding or throws naming
 * the first missing id. getRoot and the cardView field refer to the same CardView.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.melraro.R;
import com.melraro.view.TextView;

public final class RawChannelBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final RelativeLayout card;

    /**
     * Same object as rootView. It is the root cast to CardView, not a separate child.
     */
    @NonNull
    public final CardView cardView;

    /**
     * Any ImageView or subclass under ivLogo is accepted.
     */
    @NonNull
    public final ImageView ivLogo;

    @NonNull
    public final LinearLayout layParent;

    @NonNull
    public final TextView tvName;

    /**
     * cardView and rootView receive the same reference from bind.
     */
    private RawChannelBinding(@NonNull CardView rootView, @NonNull RelativeLayout card, @NonNull CardView cardView,
            @NonNull ImageView ivLogo, @NonNull LinearLayout layParent, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.card = card;
        this.cardView = cardView;
        this.ivLogo = ivLogo;
        this.layParent = layParent;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static RawChannelBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflate with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RawChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always passes attach false to the inflater. The next lines add the root manually and
        // need a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.raw_channel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RawChannelBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.card;
            RelativeLayout card = rootView.findViewById(id);
            if (card == null) {
                break missingId;
            }

            // This cast needs no lookup and cannot take the missing-view path. Because it runs
            // after card is found, a non-CardView root with card present throws ClassCastException
            // before ivLogo, layParent and tvName are checked.
            CardView cardView = (CardView) rootView;

            id = R.id.ivLogo;
            ImageView ivLogo = rootView.findViewById(id);
            if (ivLogo == null) {
                break missingId;
            }

            id = R.id.layParent;
            // The view under layParent must be a LinearLayout, or assignment throws
            // ClassCastException.
            LinearLayout layParent = rootView.findViewById(id);
            if (layParent == null) {
                break missingId;
            }

            id = R.id.tvName;
            // tvName must be a com.melraro.view.TextView, not a plain android TextView, or
            // assignment throws ClassCastException.
            TextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            // Casts the root a second time and passes it as rootView next to cardView, the same
            // object.
            return new RawChannelBinding((CardView) rootView, card, cardView, ivLogo, layParent, tvName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
