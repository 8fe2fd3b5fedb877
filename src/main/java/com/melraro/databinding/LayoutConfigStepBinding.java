/*
 * Binds layout_config_step: a LinearLayout root, three step labels and two plain views. inflate
 * inflates the layout and passes the root to bind. bind fetches all five children in order and
 * constructs the binding, or throws a NullPointerException naming the first id it could not find.
 * The labels' type comes from the import of com.melraro.view.TextView, which is why it differs
 * from android.widget.TextView.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melraro.R;
import com.melraro.view.TextView;

/**
 * Binds three step labels and two plain views. The labels use com.melraro.view.TextView, not
 * android.widget.TextView.
 */
public final class LayoutConfigStepBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvStep1;

    @NonNull
    public final TextView tvStep2;

    @NonNull
    public final TextView tvStep3;

    /**
     * Typed as View, so any view class under vStep1 is accepted and only its absence fails bind.
     */
    @NonNull
    public final View vStep1;

    @NonNull
    public final View vStep2;

    /**
     * Labels come before the plain views in the argument list, matching the lookup order in bind.
     */
    private LayoutConfigStepBinding(@NonNull LinearLayout rootView, @NonNull TextView tvStep1,
            @NonNull TextView tvStep2, @NonNull TextView tvStep3, @NonNull View vStep1, @NonNull View vStep2) {
        this.rootView = rootView;
        this.tvStep1 = tvStep1;
        this.tvStep2 = tvStep2;
        this.tvStep3 = tvStep3;
        this.vStep1 = vStep1;
        this.vStep2 = vStep2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutConfigStepBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attach, so the root comes back detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutConfigStepBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is passed as false, and the manual addView on the next lines handles attaching.
        // It needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_config_step, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutConfigStepBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.tvStep1;
            // The view under tvStep1 must be a com.melraro.view.TextView. A plain android
            // TextView here throws ClassCastException on assignment rather than the missing-view
            // error.
            TextView tvStep1 = rootView.findViewById(id);
            if (tvStep1 == null) {
                break missingId;
            }

            id = R.id.tvStep2;
            // tvStep2 and tvStep3 have the same type rule as tvStep1, and each is checked only
            // after the label before it was found.
            TextView tvStep2 = rootView.findViewById(id);
            if (tvStep2 == null) {
                break missingId;
            }

            id = R.id.tvStep3;
            TextView tvStep3 = rootView.findViewById(id);
            if (tvStep3 == null) {
                break missingId;
            }

            id = R.id.vStep1;
            // As a plain View, this lookup can only fail by returning null, never by a cast error.
            View vStep1 = rootView.findViewById(id);
            if (vStep1 == null) {
                break missingId;
            }

            id = R.id.vStep2;
            View vStep2 = rootView.findViewById(id);
            if (vStep2 == null) {
                break missingId;
            }

            // Casting the root to LinearLayout last means a wrong root type surfaces only after
            // all five children are found.
            return new LayoutConfigStepBinding((LinearLayout) rootView, tvStep1, tvStep2, tvStep3, vStep1, vStep2);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
