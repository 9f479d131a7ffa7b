/*
 * Wraps the layout_list_bank layout in a typed binding that exposes an icon ImageView and two
 * TextViews, txtBankDown and txtTitle, as final fields set once in the constructor. A caller gets
 * an instance by inflating the layout through a static inflate overload or by attaching to an
 * existing root view with bind. The overloads without a component argument forward to the
 * deprecated ones, passing DataBindingUtil's default component. The class is abstract, so the
 * object handed back is whatever ViewDataBinding.inflateInternal or bind builds for this layout
 * id.
 */
package com.zenvoZo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvoZo.R;

public abstract class LayoutListBankBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final TextView txtBankDown;

  @NonNull
  public final TextView txtTitle;

  protected LayoutListBankBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgIcon, TextView txtBankDown, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgIcon = imgIcon;
    this.txtBankDown = txtBankDown;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static LayoutListBankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutListBankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When a root is given but attachToRoot is false, the parent supplies layout params only, and
    // the caller must add the view to it.
    return ViewDataBinding.<LayoutListBankBinding>inflateInternal(inflater, R.layout.layout_list_bank, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutListBankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutListBankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the root view gets no container layout params and is returned detached.
    return ViewDataBinding.<LayoutListBankBinding>inflateInternal(inflater, R.layout.layout_list_bank, null, false, component);
  }

  public static LayoutListBankBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutListBankBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from layout_list_bank, since that layout id is what
    // tells ViewDataBinding.bind which binding to create.
    return (LayoutListBankBinding)bind(component, view, R.layout.layout_list_bank);
  }
}
