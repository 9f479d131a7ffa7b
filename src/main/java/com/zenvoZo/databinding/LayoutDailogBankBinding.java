/*
 * Holds the search field, its input layout, the bank list and the title of the layout_dailog_bank
 * layout, with static factories that inflate that layout or wrap an existing tree of it. Every
 * factory ends in a ViewDataBinding base call with R.layout.layout_dailog_bank. Those without a
 * component argument use DataBindingUtil.getDefaultComponent(). The four view fields are final and
 * set once in the constructor.
 */
package com.zenvoZo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.google.android.material.textfield.TextInputLayout;

public abstract class LayoutDailogBankBinding extends ViewDataBinding {
    @NonNull
    public final EditText edSearch;
    @NonNull
    public final TextInputLayout inputSearch;
    /**
     * No adapter or layout manager is set on this list here; the code using the binding supplies
     * them.
     */
    @NonNull
    public final RecyclerView rlBankList;
    @NonNull
    public final TextView txtTitle;

    /**
     * The views are stored in the order given, and _localFieldCount is passed to the base class
     * unchanged.
     */
    protected LayoutDailogBankBinding(Object _bindingComponent, View _root, int _localFieldCount,
            EditText edSearch, TextInputLayout inputSearch, RecyclerView rlBankList,
            TextView txtTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.edSearch = edSearch;
        this.inputSearch = inputSearch;
        this.rlBankList = rlBankList;
        this.txtTitle = txtTitle;
    }

    /**
     * attachToRoot decides whether the inflated tree is added to root. When root is not null, it
     * supplies layout parameters either way.
     */
    @NonNull
    public static LayoutDailogBankBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutDailogBankBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_dailog_bank, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutDailogBankBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutDailogBankBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_dailog_bank, null, false, component);
    }

    /**
     * The view must be the root of a layout_dailog_bank tree, since the base bind is given that
     * layout id and the result is cast to this type.
     */
    public static LayoutDailogBankBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutDailogBankBinding bind(@NonNull View view, @Nullable Object component) {
        return (LayoutDailogBankBinding)bind(component, view, R.layout.layout_dailog_bank);
    }
}
