/*
 * Builds typed access to a ten-key numeric keypad whose root is a ConstraintLayout. inflate
 * inflates layout_numeric_keyboard and passes the root to bind. bind resolves the keys from 0 to 9
 * and builds the binding only when all ten are present; otherwise it throws with the first missing
 * id. Callers set listeners and text on the public fields, which never change after construction.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melraro.R;

/**
 * Binds the ten digit keys of layout_numeric_keyboard under a ConstraintLayout root. Field
 * pinCodeButtonN maps to id pin_code_button_N, for N from 0 to 9.
 */
public final class LayoutNumericKeyboardBinding implements ViewBinding {
    /**
     * Typed ConstraintLayout, so getRoot returns that type and bind's cast needs the root to be a
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each pinCodeButtonN is a TextView, not a Button. Any TextView subclass under the id is
     * accepted, and a non-TextView throws ClassCastException.
     */
    @NonNull
    public final TextView pinCodeButton0;

    @NonNull
    public final TextView pinCodeButton1;

    @NonNull
    public final TextView pinCodeButton2;

    @NonNull
    public final TextView pinCodeButton3;

    @NonNull
    public final TextView pinCodeButton4;

    @NonNull
    public final TextView pinCodeButton5;

    @NonNull
    public final TextView pinCodeButton6;

    @NonNull
    public final TextView pinCodeButton7;

    @NonNull
    public final TextView pinCodeButton8;

    @NonNull
    public final TextView pinCodeButton9;

    /**
     * All ten key parameters share the TextView type, so swapping two arguments would compile and
     * silently bind a key to the wrong field. The order here must match the call in bind.
     */
    private LayoutNumericKeyboardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView pinCodeButton0,
            @NonNull TextView pinCodeButton1, @NonNull TextView pinCodeButton2, @NonNull TextView pinCodeButton3,
            @NonNull TextView pinCodeButton4, @NonNull TextView pinCodeButton5, @NonNull TextView pinCodeButton6,
            @NonNull TextView pinCodeButton7, @NonNull TextView pinCodeButton8, @NonNull TextView pinCodeButton9) {
        this.rootView = rootView;
        this.pinCodeButton0 = pinCodeButton0;
        this.pinCodeButton1 = pinCodeButton1;
        this.pinCodeButton2 = pinCodeButton2;
        this.pinCodeButton3 = pinCodeButton3;
        this.pinCodeButton4 = pinCodeButton4;
        this.pinCodeButton5 = pinCodeButton5;
        this.pinCodeButton6 = pinCodeButton6;
        this.pinCodeButton7 = pinCodeButton7;
        this.pinCodeButton8 = pinCodeButton8;
        this.pinCodeButton9 = pinCodeButton9;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutNumericKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the keypad root stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNumericKeyboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates without attaching and then adds the root on the next lines. The parent
        // still shapes layout params, and a null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.layout_numeric_keyboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNumericKeyboardBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.pin_code_button_0;
            // Lookups run in digit order 0 to 9. If keys 3 and 7 are both missing, the error names
            // pin_code_button_3 only.
            TextView pinCodeButton0 = rootView.findViewById(id);
            if (pinCodeButton0 == null) {
                break missingId;
            }

            id = R.id.pin_code_button_1;
            // Each step sets id before its lookup, so id always names the key that was last tried
            // when the block is left.
            TextView pinCodeButton1 = rootView.findViewById(id);
            if (pinCodeButton1 == null) {
                break missingId;
            }

            id = R.id.pin_code_button_2;
            TextView pinCodeButton2 = rootView.findViewById(id);
            if (pinCodeButton2 == null) {
                break missingId;
            }

            id = R.id.pin_code_button_3;
            TextView pinCodeButton3 = rootView.findViewById(id);
            if (pinCodeButton3 == null) {
                break missingId;
            }

            id = R.id.pin_code_button_4;
            TextView pinCodeButton4 = rootView.findViewById(id);
            if (pinCodeButton4 == null) {
                break missingId;
            }

            id = R.id.pin_code_button_5;
            TextView pinCodeButton5 = rootView.findViewById(id);
            if (pinCodeButton5 == null) {
                break missingId;
            }

            id = R.id.pin_code_button_6;
            TextView pinCodeButton6 = rootView.findViewById(id);
            if (pinCodeButton6 == null) {
                break missingId;
            }

            id = R.id.pin_code_button_7;
            TextView pinCodeButton7 = rootView.findViewById(id);
            if (pinCodeButton7 == null) {
                break missingId;
            }

            id = R.id.pin_code_button_8;
            TextView pinCodeButton8 = rootView.findViewById(id);
            if (pinCodeButton8 == null) {
                break missingId;
            }

            id = R.id.pin_code_button_9;
            TextView pinCodeButton9 = rootView.findViewById(id);
            if (pinCodeButton9 == null) {
                break missingId;
            }

            // The ConstraintLayout cast runs after all ten keys are found, so a root of another
            // type throws ClassCastException instead of the missing-view error.
            return new LayoutNumericKeyboardBinding((ConstraintLayout) rootView, pinCodeButton0, pinCodeButton1,
                    pinCodeButton2, pinCodeButton3, pinCodeButton4, pinCodeButton5, pinCodeButton6, pinCodeButton7,
                    pinCodeButton8, pinCodeButton9);
        }
        // getResourceName returns the package:type/entry form, so the message reads like
        // com.melraro:id/pin_code_button_3.
        String missingId = rootView.getResources().getResourceName(id);
        // This is a NullPointerException even though nothing was dereferenced, so code catching
        // that type catches a missing key.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
