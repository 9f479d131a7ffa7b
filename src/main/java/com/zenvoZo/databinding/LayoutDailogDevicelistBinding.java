/*
 * Wraps the layout_dailog_devicelist layout in a typed binding that exposes its RecyclerView and
 * title TextView as final fields, each set once in the constructor. A caller gets an instance
 * either by inflating the layout through a static inflate overload or by attaching to an already
 * inflated root with bind. The overloads without a component argument forward to the deprecated
 * ones, passing DataBindingUtil's default component. The class is abstract, so the object handed
 * back is whatever ViewDataBinding.inflateInternal or bind builds for this layout id.
 */
package com.zenvoZo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;

public abstract class LayoutDailogDevicelistBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rlBankList;

  @NonNull
  public final TextView txtTitle;

  /**
   * The local field count goes straight to ViewDataBinding, and the two views are stored unchanged
   * so callers can reach them without findViewById.
   */
  protected LayoutDailogDevicelistBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rlBankList, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlBankList = rlBankList;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static LayoutDailogDevicelistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutDailogDevicelistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutDailogDevicelistBinding>inflateInternal(inflater, R.layout.layout_dailog_devicelist, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutDailogDevicelistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutDailogDevicelistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned root is detached and gets no
    // layout params from a container.
    return ViewDataBinding.<LayoutDailogDevicelistBinding>inflateInternal(inflater, R.layout.layout_dailog_devicelist, null, false, component);
  }

  public static LayoutDailogDevicelistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutDailogDevicelistBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding.bind which binding to build, and the cast assumes the
    // view's root was inflated from layout_dailog_devicelist.
    return (LayoutDailogDevicelistBinding)bind(component, view, R.layout.layout_dailog_devicelist);
  }
}
