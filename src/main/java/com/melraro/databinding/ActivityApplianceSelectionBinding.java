/*
 * Binds the activity_appliance_selection layout, whose RelativeLayout root must contain a
 * RecyclerView with id rvApplianceList; inflate builds the tree and bind checks that single view
 * before constructing the binding.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melraro.R;

public final class ActivityApplianceSelectionBinding implements ViewBinding {
    /**
     * The only child reference; every binding has it, since bind throws before construction
     * otherwise.
     */
    public final RecyclerView rvApplianceList;
    private final RelativeLayout rootView;

    private ActivityApplianceSelectionBinding(RelativeLayout rootView, RecyclerView rvApplianceList) {
        this.rootView = rootView;
        this.rvApplianceList = rvApplianceList;
    }

    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ActivityApplianceSelectionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent only supplies layout parameters during inflation; it must be non-null when
     * attachToParent is true.
     */
    public static ActivityApplianceSelectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_appliance_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static ActivityApplianceSelectionBinding bind(View rootView) {
        RecyclerView rvApplianceList = rootView.findViewById(R.id.rvApplianceList);
        if (rvApplianceList == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.rvApplianceList)));
        } else {
            // The cast happens after the lookup, so a missing list is reported before a wrong root
            // type.
            return new ActivityApplianceSelectionBinding((RelativeLayout)rootView, rvApplianceList);
        }
    }
}
