/*
 * Binds layour_more_function, a LinearLayout root holding one required RecyclerView,
 * rvMoreFunList. inflate builds the tree and passes it to bind. bind looks up the list and either
 * builds the binding or throws a NullPointerException that names the missing id.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melraro.R;

public final class LayourMoreFunctionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * bind only finds this list, so the caller must still set its adapter and layout manager.
     */
    @NonNull
    public final RecyclerView rvMoreFunList;

    private LayourMoreFunctionBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvMoreFunList) {
        this.rootView = rootView;
        this.rvMoreFunList = rvMoreFunList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayourMoreFunctionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayourMoreFunctionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent, when given, only supplies layout params here. The root is added on the
        // following lines, which need a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layour_more_function, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayourMoreFunctionBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.rvMoreFunList;
            RecyclerView rvMoreFunList = rootView.findViewById(id);
            if (rvMoreFunList == null) {
                break missingId;
            }

            // The root is cast only after the list is found, so a non-LinearLayout root throws
            // ClassCastException.
            return new LayourMoreFunctionBinding((LinearLayout) rootView, rvMoreFunList);
        }
        // Only one lookup comes before this, so id can only be rvMoreFunList at this point.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
