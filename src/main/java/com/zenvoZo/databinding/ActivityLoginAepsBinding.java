/*
 * Holds typed references to the seventeen views of the activity_login_aeps layout, along with
 * static ways to create or attach them. The inflate overloads build a new view tree from that
 * layout. The bind overloads wrap a view tree that already exists. Every factory ends in a
 * ViewDataBinding base call with R.layout.activity_login_aeps, and the overloads without a
 * component argument fill in DataBindingUtil.getDefaultComponent(). The view fields are final and
 * set once in the constructor, so a binding keeps pointing at the views it was built with.
 */
package com.zenvoZo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.google.android.material.textfield.TextInputLayout;

public abstract class ActivityLoginAepsBinding extends ViewDataBinding {
    /**
     * Back and imgBack are separate ImageView fields, each filled from its own slot of the view
     * map, so changing one leaves the other untouched.
     */
    @NonNull
    public final ImageView Back;
    @NonNull
    public final Button btnScan;
    @NonNull
    public final EditText edAaNumber;
    @NonNull
    public final EditText edNumber;
    @NonNull
    public final ImageView imgBack;
    @NonNull
    public final ImageView imgIcon;
    @NonNull
    public final ImageView imgLogo;
    @NonNull
    public final TextInputLayout inputAadharNumber;
    @NonNull
    public final TextInputLayout inputMobNumber;
    @NonNull
    public final LinearLayout llAcceptTems;
    @NonNull
    public final LinearLayout llBankSection;
    @NonNull
    public final LinearLayout llSection;
    /**
     * No adapter or layout manager is set on this RecyclerView here; the code using the binding
     * must supply them before any rows can appear.
     */
    @NonNull
    public final RecyclerView rcyTopBankList;
    @NonNull
    public final RelativeLayout ttitleSection;
    @NonNull
    public final TextView txtAllBank;
    @NonNull
    public final TextView txtDeviceList;
    @NonNull
    public final TextView txtSelectedBank;

    /**
     * _localFieldCount tells the base class how many observable fields the subclass tracks. The
     * view arguments are stored in the order given, so passing them in another order would swap
     * which view each field names.
     */
    protected ActivityLoginAepsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView Back, Button btnScan, EditText edAaNumber, EditText edNumber, ImageView imgBack,
            ImageView imgIcon, ImageView imgLogo, TextInputLayout inputAadharNumber,
            TextInputLayout inputMobNumber, LinearLayout llAcceptTems, LinearLayout llBankSection,
            LinearLayout llSection, RecyclerView rcyTopBankList, RelativeLayout ttitleSection,
            TextView txtAllBank, TextView txtDeviceList, TextView txtSelectedBank) {
        super(_bindingComponent, _root, _localFieldCount);
        this.Back = Back;
        this.btnScan = btnScan;
        this.edAaNumber = edAaNumber;
        this.edNumber = edNumber;
        this.imgBack = imgBack;
        this.imgIcon = imgIcon;
        this.imgLogo = imgLogo;
        this.inputAadharNumber = inputAadharNumber;
        this.inputMobNumber = inputMobNumber;
        this.llAcceptTems = llAcceptTems;
        this.llBankSection = llBankSection;
        this.llSection = llSection;
        this.rcyTopBankList = rcyTopBankList;
        this.ttitleSection = ttitleSection;
        this.txtAllBank = txtAllBank;
        this.txtDeviceList = txtDeviceList;
        this.txtSelectedBank = txtSelectedBank;
    }

    /**
     * root supplies layout parameters. The tree is added to root only when attachToRoot is true;
     * otherwise the caller must add the returned binding's root view itself.
     */
    @NonNull
    public static ActivityLoginAepsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLoginAepsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_login_aeps, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so the root view gets no layout parameters
     * from a parent until it is added somewhere.
     */
    @NonNull
    public static ActivityLoginAepsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLoginAepsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_login_aeps, null, false, component);
    }

    /**
     * The view must be the root of an activity_login_aeps tree, because the base bind is given
     * that layout id and its result is cast to this type.
     */
    public static ActivityLoginAepsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityLoginAepsBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityLoginAepsBinding)bind(component, view, R.layout.activity_login_aeps);
    }
}
