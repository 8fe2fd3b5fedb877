/*
 * Binds the activity_ac_b_setup layout to typed view references. inflate creates the view tree
 * from the layout resource, and bind looks up sixteen child views by id under the given root,
 * failing fast if any is absent. Every path ends in bind, the only caller of the private
 * constructor, so each instance holds a complete set of non-null views. The root must be a
 * LinearLayout, and all fields are final, so a binding never changes after it is built.
 */
package com.melraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.melraro.R;

public final class ActivityAcBSetupBinding implements ViewBinding {
    /**
     * Public final view references; each is set once in the constructor from bind and is never
     * null, because bind throws before construction if a lookup fails.
     */
    public final Button btnCancel;
    public final Button btnSave;
    public final ImageView ivAuto;
    public final ImageView ivCool;
    public final ImageView ivDry;
    public final ImageView ivFan;
    public final ImageView ivHot;
    public final ImageView ivSwingH;
    public final ImageView ivSwingV;
    public final ImageView ivTurbo;
    public final SeekBar skSetTemp;
    public final TextView tvAuto;
    public final TextView tvHigh;
    public final TextView tvLow;
    public final TextView tvMedium;
    public final TextView tvSetTemp;
    /**
     * The layout's top-level view, kept private and exposed through getRoot; it is the same object
     * passed to bind, cast to LinearLayout.
     */
    private final LinearLayout rootView;

    /**
     * Private so that instances come only from bind, which has already checked every argument for
     * null; the constructor itself does no checks.
     */
    private ActivityAcBSetupBinding(LinearLayout rootView, Button btnCancel, Button btnSave, ImageView ivAuto, ImageView ivCool, ImageView ivDry, ImageView ivFan, ImageView ivHot, ImageView ivSwingH, ImageView ivSwingV, ImageView ivTurbo, SeekBar skSetTemp, TextView tvAuto, TextView tvHigh, TextView tvLow, TextView tvMedium, TextView tvSetTemp) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnSave = btnSave;
        this.ivAuto = ivAuto;
        this.ivCool = ivCool;
        this.ivDry = ivDry;
        this.ivFan = ivFan;
        this.ivHot = ivHot;
        this.ivSwingH = ivSwingH;
        this.ivSwingV = ivSwingV;
        this.ivTurbo = ivTurbo;
        this.skSetTemp = skSetTemp;
        this.tvAuto = tvAuto;
        this.tvHigh = tvHigh;
        this.tvLow = tvLow;
        this.tvMedium = tvMedium;
        this.tvSetTemp = tvSetTemp;
    }

    /**
     * Narrows the ViewBinding return type to LinearLayout so callers can use the root without a
     * cast.
     */
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout parameters from a container and is
     * attached nowhere; whoever uses the binding must place getRoot() in the view hierarchy.
     */
    public static ActivityAcBSetupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, because parent.addView is then called on it
     * directly.
     */
    public static ActivityAcBSetupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false makes LayoutInflater return the inflated root itself rather than the
        // parent, so the parent, if any, only supplies layout parameters; attaching is done by
        // hand on the next lines.
        View root = inflater.inflate(R.layout.activity_ac_b_setup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        // Binding runs after attaching, so if bind throws for a missing child, the root has
        // already been added to parent and stays there.
        return bind(root);
    }

    /**
     * Looks up each child in a fixed order and throws on the first one missing, so the message
     * names only that id and later ids are not checked. findViewById searches the whole subtree,
     * root included. Each assignment casts the result to the field's type, so a view with the
     * right id but a different class throws ClassCastException.
     */
    public static ActivityAcBSetupBinding bind(View rootView) {
        Button btnCancel = rootView.findViewById(R.id.btnCancel);
        if (btnCancel == null) {
            // The message appends the id's full resource name in the package:type/entry form
            // returned by getResourceName, which points to the exact id the layout lacks.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btnCancel)));
        } else {
            Button btnSave = rootView.findViewById(R.id.btnSave);
            if (btnSave == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.btnSave)));
            } else {
                // The eight ImageView lookups follow; the view at each id may be ImageView or any
                // subclass, since the cast only needs the declared type.
                ImageView ivAuto = rootView.findViewById(R.id.ivAuto);
                if (ivAuto == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivAuto)));
                } else {
                    ImageView ivCool = rootView.findViewById(R.id.ivCool);
                    if (ivCool == null) {
                        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivCool)));
                    } else {
                        ImageView ivDry = rootView.findViewById(R.id.ivDry);
                        if (ivDry == null) {
                            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivDry)));
                        } else {
                            ImageView ivFan = rootView.findViewById(R.id.ivFan);
                            if (ivFan == null) {
                                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivFan)));
                            } else {
                                ImageView ivHot = rootView.findViewById(R.id.ivHot);
                                if (ivHot == null) {
                                    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivHot)));
                                } else {
                                    ImageView ivSwingH = rootView.findViewById(R.id.ivSwingH);
                                    if (ivSwingH == null) {
                                        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivSwingH)));
                                    } else {
                                        ImageView ivSwingV = rootView.findViewById(R.id.ivSwingV);
                                        if (ivSwingV == null) {
                                            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivSwingV)));
                                        } else {
                                            ImageView ivTurbo = rootView.findViewById(R.id.ivTurbo);
                                            if (ivTurbo == null) {
                                                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivTurbo)));
                                            } else {
                                                SeekBar skSetTemp = rootView.findViewById(R.id.skSetTemp);
                                                if (skSetTemp == null) {
                                                    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.skSetTemp)));
                                                } else {
                                                    // The five TextViews come last and are checked in
                                                    // field order, so a layout missing both tvAuto and
                                                    // tvSetTemp reports only tvAuto.
                                                    TextView tvAuto = rootView.findViewById(R.id.tvAuto);
                                                    if (tvAuto == null) {
                                                        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvAuto)));
                                                    } else {
                                                        TextView tvHigh = rootView.findViewById(R.id.tvHigh);
                                                        if (tvHigh == null) {
                                                            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvHigh)));
                                                        } else {
                                                            TextView tvLow = rootView.findViewById(R.id.tvLow);
                                                            if (tvLow == null) {
                                                                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvLow)));
                                                            } else {
                                                                TextView tvMedium = rootView.findViewById(R.id.tvMedium);
                                                                if (tvMedium == null) {
                                                                    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvMedium)));
                                                                } else {
                                                                    TextView tvSetTemp = rootView.findViewById(R.id.tvSetTemp);
                                                                    if (tvSetTemp == null) {
                                                                        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvSetTemp)));
                                                                    } else {
                                                                        // The root cast happens only after all sixteen
                                                                        // lookups succeed; a root that is not a LinearLayout
                                                                        // throws ClassCastException here.
                                                                        return new ActivityAcBSetupBinding((LinearLayout)rootView, btnCancel, btnSave, ivAuto, ivCool, ivDry, ivFan, ivHot, ivSwingH, ivSwingV, ivTurbo, skSetTemp, tvAuto, tvHigh, tvLow, tvMedium, tvSetTemp);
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
                            }
                        }
                    }
                }
            }
        }
    }
}
