/*
 * Binds the activity_appliance_function layout: inflate builds the view tree, and bind wraps its
 * RelativeLayout root together with a fragment container and a bottom navigation view found by id.
 * Construction only happens in bind, after both lookups succeed.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melraro.R;

public final class ActivityApplianceFunctionBinding implements ViewBinding {
    /**
     * Not looked up by id: bind sets it to the root itself, so container and getRoot() return the
     * same object.
     */
    public final RelativeLayout container;
    public final FragmentContainerView navHostFragmentActivityApplianceFunction;
    public final BottomNavigationView navView;
    private final RelativeLayout rootView;

    private ActivityApplianceFunctionBinding(RelativeLayout rootView, RelativeLayout container, FragmentContainerView navHostFragmentActivityApplianceFunction, BottomNavigationView navView) {
        this.rootView = rootView;
        this.container = container;
        this.navHostFragmentActivityApplianceFunction = navHostFragmentActivityApplianceFunction;
        this.navView = navView;
    }

    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ActivityApplianceFunctionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent only supplies layout parameters during inflation and must be non-null when
     * attachToParent is true, since addView is called on it.
     */
    public static ActivityApplianceFunctionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_appliance_function, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static ActivityApplianceFunctionBinding bind(View rootView) {
        // This cast runs before any lookup, so a root that is not a RelativeLayout throws
        // ClassCastException even if both child views are present.
        RelativeLayout container = (RelativeLayout)rootView;
        FragmentContainerView navHostFragmentActivityApplianceFunction = rootView.findViewById(R.id.nav_host_fragment_activity_appliance_function);
        if (navHostFragmentActivityApplianceFunction == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.nav_host_fragment_activity_appliance_function)));
        } else {
            BottomNavigationView navView = rootView.findViewById(R.id.nav_view);
            if (navView == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.nav_view)));
            } else {
                return new ActivityApplianceFunctionBinding((RelativeLayout)rootView, container, navHostFragmentActivityApplianceFunction, navView);
            }
        }
    }
}
