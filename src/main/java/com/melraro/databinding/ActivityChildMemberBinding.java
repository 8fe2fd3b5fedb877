/*
 * Binds the activity_child_member layout: a LinearLayout root with an ImageButton and a
 * RecyclerView, both required. inflate builds the tree, bind looks up ivAddChild then
 * rvChildMember and throws NullPointerException naming the first id that is absent, and only then
 * constructs the binding.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melraro.R;

public final class ActivityChildMemberBinding implements ViewBinding {
    /**
     * Typed ImageButton, so the view at this id must be an ImageButton or a subclass, or the
     * assignment in bind throws ClassCastException.
     */
    public final ImageButton ivAddChild;
    public final RecyclerView rvChildMember;
    private final LinearLayout rootView;

    private ActivityChildMemberBinding(LinearLayout rootView, ImageButton ivAddChild, RecyclerView rvChildMember) {
        this.rootView = rootView;
        this.ivAddChild = ivAddChild;
        this.rvChildMember = rvChildMember;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityChildMemberBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true the parent must be non-null; if bind then throws, the root stays
     * attached to it.
     */
    public static ActivityChildMemberBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_child_member, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static ActivityChildMemberBinding bind(View rootView) {
        ImageButton ivAddChild = rootView.findViewById(R.id.ivAddChild);
        if (ivAddChild == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivAddChild)));
        } else {
            RecyclerView rvChildMember = rootView.findViewById(R.id.rvChildMember);
            if (rvChildMember == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.rvChildMember)));
            } else {
                return new ActivityChildMemberBinding((LinearLayout)rootView, ivAddChild, rvChildMember);
            }
        }
    }
}
