/*
 * Declares the views and the view-model slot of the fragment_mini_statement layout, plus static
 * factories that inflate that layout or wrap an existing tree of it. Factories without a component
 * fall back to DataBindingUtil.getDefaultComponent() and pass R.layout.fragment_mini_statement to
 * the ViewDataBinding base, which returns the concrete subclass for that layout. The
 * MiniStatementViewModel lives in the protected mViewModel field. It is written through the
 * subclass's setViewModel, and getViewModel hands back whatever was stored last.
 */
package com.zenvoZo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.emantoraeps.home_fragment.MiniStatementViewModel;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FragmentMiniStatementBinding extends ViewDataBinding {
    @NonNull
    public final Button btnAgent2FA;
    @NonNull
    public final Button btnScan;
    @NonNull
    public final EditText edAaNumber;
    @NonNull
    public final EditText edAmount;
    @NonNull
    public final EditText edNumber;
    @NonNull
    public final ImageView imgIcon;
    @NonNull
    public final TextInputLayout inputAadharNumber;
    @NonNull
    public final TextInputLayout inputAmount;
    @NonNull
    public final TextInputLayout inputMobNumber;
    @NonNull
    public final LinearLayout llAcceptTems;
    @NonNull
    public final LinearLayout llAmount;
    @NonNull
    public final LinearLayout llBankSection;
    @NonNull
    public final LinearLayout llSection;
    @NonNull
    public final RecyclerView rcyTopBankList;
    /**
     * The five amount TextViews txt500 to txt5000 are plain references here. Their click listeners
     * are attached by FragmentMiniStatementBindingImpl on its setup pass, not by this class.
     */
    @NonNull
    public final TextView txt1000;
    @NonNull
    public final TextView txt2000;
    @NonNull
    public final TextView txt3000;
    @NonNull
    public final TextView txt500;
    @NonNull
    public final TextView txt5000;
    @NonNull
    public final TextView txtAllBank;
    @NonNull
    public final TextView txtSelectedBank;
    @Bindable
    protected MiniStatementViewModel mViewModel;

    /**
     * _localFieldCount is the number of observables the subclass watches.
     * FragmentMiniStatementBindingImpl passes 1, for the observed amount number.
     */
    protected FragmentMiniStatementBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button btnAgent2FA, Button btnScan, EditText edAaNumber, EditText edAmount,
            EditText edNumber, ImageView imgIcon, TextInputLayout inputAadharNumber,
            TextInputLayout inputAmount, TextInputLayout inputMobNumber, LinearLayout llAcceptTems,
            LinearLayout llAmount, LinearLayout llBankSection, LinearLayout llSection,
            RecyclerView rcyTopBankList, TextView txt1000, TextView txt2000, TextView txt3000,
            TextView txt500, TextView txt5000, TextView txtAllBank, TextView txtSelectedBank) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAgent2FA = btnAgent2FA;
        this.btnScan = btnScan;
        this.edAaNumber = edAaNumber;
        this.edAmount = edAmount;
        this.edNumber = edNumber;
        this.imgIcon = imgIcon;
        this.inputAadharNumber = inputAadharNumber;
        this.inputAmount = inputAmount;
        this.inputMobNumber = inputMobNumber;
        this.llAcceptTems = llAcceptTems;
        this.llAmount = llAmount;
        this.llBankSection = llBankSection;
        this.llSection = llSection;
        this.rcyTopBankList = rcyTopBankList;
        this.txt1000 = txt1000;
        this.txt2000 = txt2000;
        this.txt3000 = txt3000;
        this.txt500 = txt500;
        this.txt5000 = txt5000;
        this.txtAllBank = txtAllBank;
        this.txtSelectedBank = txtSelectedBank;
    }

    /**
     * root supplies layout parameters, and the tree is added to root only when attachToRoot is
     * true. Either way the returned binding's getRoot() is the new tree.
     */
    @NonNull
    public static FragmentMiniStatementBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMiniStatementBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_mini_statement, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentMiniStatementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMiniStatementBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_mini_statement, null, false, component);
    }

    /**
     * The view passed in must be the root of a fragment_mini_statement tree, because the base bind
     * is given that layout id and the result is cast to this type.
     */
    public static FragmentMiniStatementBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMiniStatementBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentMiniStatementBinding)bind(component, view, R.layout.fragment_mini_statement);
    }

    /**
     * Implementations accept null as well as a view model. The shown implementation stores the
     * value, marks it dirty, notifies listeners and asks for a rebind.
     */
    public abstract void setViewModel(MiniStatementViewModel viewModel);

    /**
     * Returns the last value stored by setViewModel or setVariable, with no copy and no check, so
     * it is null before either has run.
     */
    public MiniStatementViewModel getViewModel() {
        return mViewModel;
    }

}
