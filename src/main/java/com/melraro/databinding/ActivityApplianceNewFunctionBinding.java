/*
 * Binds the activity_appliance_new_function layout to eight typed child views under a LinearLayout
 * root. inflate creates the tree and hands it to bind, which looks up each id in field order and
 * throws NullPointerException naming the first one absent; only after all succeed does it call the
 * private constructor. Fields are final and set once, so every binding carries a full set of
 * non-null views.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.melraro.R;
import com.melraro.view.TextView;

/**
 * Binding for activity_appliance_new_function. The three text fields use
 * com.melraro.view.TextView, not android.widget.TextView, so the layout must declare that class
 * for tvAppliancesName, tvDimmer and tvRoomName.
 */
public final class ActivityApplianceNewFunctionBinding implements ViewBinding {
    /**
     * A FragmentContainerView, so the layout hosts a fragment at this id; the binding holds only
     * the container, not any fragment inside it.
     */
    public final FragmentContainerView frameLayTimer;
    public final ImageView ivChildLock;
    /**
     * Declared as AppCompatImageView, unlike ivChildLock, so the view at this id must be that
     * class or a subclass; a plain ImageView there throws ClassCastException in bind.
     */
    public final AppCompatImageView ivOnOff;
    /**
     * Both layDimmer and skDimmer are required; bind does not check that one is nested in the
     * other.
     */
    public final RelativeLayout layDimmer;
    public final SeekBar skDimmer;
    public final TextView tvAppliancesName;
    public final TextView tvDimmer;
    public final TextView tvRoomName;
    private final LinearLayout rootView;

    private ActivityApplianceNewFunctionBinding(LinearLayout rootView, FragmentContainerView frameLayTimer, ImageView ivChildLock, AppCompatImageView ivOnOff, RelativeLayout layDimmer, SeekBar skDimmer, TextView tvAppliancesName, TextView tvDimmer, TextView tvRoomName) {
        this.rootView = rootView;
        this.frameLayTimer = frameLayTimer;
        this.ivChildLock = ivChildLock;
        this.ivOnOff = ivOnOff;
        this.layDimmer = layDimmer;
        this.skDimmer = skDimmer;
        this.tvAppliancesName = tvAppliancesName;
        this.tvDimmer = tvDimmer;
        this.tvRoomName = tvRoomName;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityApplianceNewFunctionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent, when given, only supplies layout parameters; with attachToParent true it must be
     * non-null since addView is called on it.
     */
    public static ActivityApplianceNewFunctionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_appliance_new_function, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        // If bind throws, the root has already been added to parent.
        return bind(root);
    }

    public static ActivityApplianceNewFunctionBinding bind(View rootView) {
        FragmentContainerView frameLayTimer = rootView.findViewById(R.id.frameLayTimer);
        if (frameLayTimer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.frameLayTimer)));
        } else {
            ImageView ivChildLock = rootView.findViewById(R.id.ivChildLock);
            if (ivChildLock == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivChildLock)));
            } else {
                AppCompatImageView ivOnOff = rootView.findViewById(R.id.ivOnOff);
                if (ivOnOff == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivOnOff)));
                } else {
                    RelativeLayout layDimmer = rootView.findViewById(R.id.layDimmer);
                    if (layDimmer == null) {
                        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.layDimmer)));
                    } else {
                        SeekBar skDimmer = rootView.findViewById(R.id.skDimmer);
                        if (skDimmer == null) {
                            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.skDimmer)));
                        } else {
                            // The generic findViewById casts to the app's own TextView type here,
                            // so a view of another TextView class at these three ids throws
                            // ClassCastException.
                            TextView tvAppliancesName = rootView.findViewById(R.id.tvAppliancesName);
                            if (tvAppliancesName == null) {
                                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvAppliancesName)));
                            } else {
                                TextView tvDimmer = rootView.findViewById(R.id.tvDimmer);
                                if (tvDimmer == null) {
                                    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvDimmer)));
                                } else {
                                    TextView tvRoomName = rootView.findViewById(R.id.tvRoomName);
                                    if (tvRoomName == null) {
                                        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvRoomName)));
                                    } else {
                                        // The root cast comes last, so a non-LinearLayout root is
                                        // only reported after every child lookup has passed.
                                        return new ActivityApplianceNewFunctionBinding((LinearLayout)rootView, frameLayTimer, ivChildLock, ivOnOff, layDimmer, skDimmer, tvAppliancesName, tvDimmer, tvRoomName);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
