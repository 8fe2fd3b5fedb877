/*
 * Binds the activity_child_access layout, a LinearLayout root holding a Button, a LinearLayout, a
 * TabLayout and a ViewPager. inflate creates the tree and passes it to bind, which requires all
 * four ids and throws NullPointerException on the first missing one in the order btnSubmit,
 * laySubmit, tabLayout, viewPager.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melraro.R;

public final class ActivityChildAccessBinding implements ViewBinding {
    public final Button btnSubmit;
    /**
     * Typed LinearLayout like the root, but reached by id lookup rather than by the root cast.
     */
    public final LinearLayout laySubmit;
    /**
     * tabLayout and viewPager are only stored here; bind does not connect the tabs to the pager,
     * so any linking between them is left to the code using the binding.
     */
    public final TabLayout tabLayout;
    public final ViewPager viewPager;
    private final LinearLayout rootView;

    private ActivityChildAccessBinding(LinearLayout rootView, Button btnSubmit, LinearLayout laySubmit, TabLayout tabLayout, ViewPager viewPager) {
        this.rootView = rootView;
        this.btnSubmit = btnSubmit;
        this.laySubmit = laySubmit;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityChildAccessBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with attachToRoot false keeps the returned view as the layout root; parent.addView
     * then attaches it by hand when asked, which needs a non-null parent.
     */
    public static ActivityChildAccessBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_child_access, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static ActivityChildAccessBinding bind(View rootView) {
        Button btnSubmit = rootView.findViewById(R.id.btnSubmit);
        if (btnSubmit == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btnSubmit)));
        } else {
            LinearLayout laySubmit = rootView.findViewById(R.id.laySubmit);
            if (laySubmit == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.laySubmit)));
            } else {
                TabLayout tabLayout = rootView.findViewById(R.id.tabLayout);
                if (tabLayout == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tabLayout)));
                } else {
                    ViewPager viewPager = rootView.findViewById(R.id.viewPager);
                    if (viewPager == null) {
                        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.viewPager)));
                    } else {
                        // The root cast follows all four lookups, so a non-LinearLayout root
                        // throws ClassCastException only once every child is found.
                        return new ActivityChildAccessBinding((LinearLayout)rootView, btnSubmit, laySubmit, tabLayout, viewPager);
                    }
                }
            }
        }
    }
}
