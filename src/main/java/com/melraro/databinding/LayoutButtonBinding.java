/*
 * Binds layout_button: a LinearLayout root with two MaterialButtons, cancel and OK. inflate
 * creates the tree and hands it to bind. bind finds both buttons and builds the binding, or throws
 * naming the first absent id. Click listeners are not set here, so callers attach them to the
 * public fields.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.melraro.R;

public final class LayoutButtonBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found by bind through findViewById, which needs the view under btnCancel to be a
     * MaterialButton. Any other type throws ClassCastException on assignment.
     */
    @NonNull
    public final MaterialButton btnCancel;

    @NonNull
    public final MaterialButton btnOk;

    private LayoutButtonBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnCancel,
            @NonNull MaterialButton btnOk) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnOk = btnOk;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutButtonBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflate with no parent for layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is always false in the inflater call, and the manual addView on the next lines
        // does the attaching. A null parent with attachToParent true fails there.
        View root = inflater.inflate(R.layout.layout_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutButtonBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.btnCancel;
            MaterialButton btnCancel = rootView.findViewById(id);
            if (btnCancel == null) {
                break missingId;
            }

            // Runs only when btnCancel was found, so a layout missing both buttons reports
            // btnCancel.
            id = R.id.btnOk;
            MaterialButton btnOk = rootView.findViewById(id);
            if (btnOk == null) {
                break missingId;
            }

            // The LinearLayout cast comes last, after both buttons are found.
            return new LayoutButtonBinding((LinearLayout) rootView, btnCancel, btnOk);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
