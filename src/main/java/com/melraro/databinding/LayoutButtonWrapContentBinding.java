/*
 * Binds layout_button_wrap_content, a LinearLayout root holding cancel and OK MaterialButtons
 * under the same ids, btnCancel and btnOk, that layout_button uses. inflate builds the tree and
 * passes it to bind. bind resolves both buttons or throws with the first missing id. Because bind
 * checks only the ids and the root type, it does not tell which of the two layout files produced
 * the view.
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

public final class LayoutButtonWrapContentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Set once in the constructor and never null afterwards.
     */
    @NonNull
    public final MaterialButton btnCancel;

    @NonNull
    public final MaterialButton btnOk;

    private LayoutButtonWrapContentBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnCancel,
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
    public static LayoutButtonWrapContentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent and leaves the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutButtonWrapContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only lends layout params to the inflater. Adding to it happens on the next
        // lines and requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_button_wrap_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutButtonWrapContentBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Looked up before btnOk, so btnCancel is reported first when both are missing.
            id = R.id.btnCancel;
            MaterialButton btnCancel = rootView.findViewById(id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnOk;
            MaterialButton btnOk = rootView.findViewById(id);
            if (btnOk == null) {
                break missingId;
            }

            // The root cast happens after both lookups, so a non-LinearLayout root throws
            // ClassCastException rather than the missing-view error.
            return new LayoutButtonWrapContentBinding((LinearLayout) rootView, btnCancel, btnOk);
        }
        // Resolves the numeric id left in id into a resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
