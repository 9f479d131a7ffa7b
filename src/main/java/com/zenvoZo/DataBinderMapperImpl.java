/*
 * Maps layout resources and binding-variable ids for the app's data binding. A resource id is
 * first translated through INTERNAL_LAYOUT_ID_LOOKUP to a local number from 1 to 5, the root
 * view's tag is checked against the expected "layout/<name>_0" string, and the matching generated
 * binding class is built. getLayoutId goes the other way, from tag to resource id, and
 * convertBrIdToString turns BR ids back into names. Layouts from library modules are handled by
 * the mappers returned from collectDependencies.
 */
package com.zenvoZo;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvoZo.databinding.ActivityLoginAepsBindingImpl;
import com.zenvoZo.databinding.FragmentMiniStatementBindingImpl;
import com.zenvoZo.databinding.LayoutDailogBankBindingImpl;
import com.zenvoZo.databinding.LayoutDailogDevicelistBindingImpl;
import com.zenvoZo.databinding.LayoutListBankBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unchecked")
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for an unknown key, so 0 can
   * mean "not a layout of this module".
   */
  private static final int LAYOUT_ACTIVITYLOGINAEPS = 1;

  private static final int LAYOUT_FRAGMENTMINISTATEMENT = 2;

  private static final int LAYOUT_LAYOUTDAILOGBANK = 3;

  private static final int LAYOUT_LAYOUTDAILOGDEVICELIST = 4;

  private static final int LAYOUT_LAYOUTLISTBANK = 5;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenvoZo.R.layout.activity_login_aeps, LAYOUT_ACTIVITYLOGINAEPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenvoZo.R.layout.fragment_mini_statement, LAYOUT_FRAGMENTMINISTATEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenvoZo.R.layout.layout_dailog_bank, LAYOUT_LAYOUTDAILOGBANK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenvoZo.R.layout.layout_dailog_devicelist, LAYOUT_LAYOUTDAILOGDEVICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenvoZo.R.layout.layout_list_bank, LAYOUT_LAYOUTLISTBANK);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a layout outside this module the lookup yields 0, the check below fails, and null is
    // returned so a dependency mapper can be tried.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is set on the root view of a binding layout; a known layout with no tag means the
      // view was not inflated from that binding layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYLOGINAEPS: {
          // The tag must match exactly, for example "layout/layout_list_bank_0" for
          // layout_list_bank; any other value throws instead of building the wrong binding.
          if ("layout/activity_login_aeps_0".equals(tag)) {
            return new ActivityLoginAepsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_aeps is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINISTATEMENT: {
          if ("layout/fragment_mini_statement_0".equals(tag)) {
            return new FragmentMiniStatementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mini_statement is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTDAILOGBANK: {
          if ("layout/layout_dailog_bank_0".equals(tag)) {
            return new LayoutDailogBankBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_dailog_bank is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTDAILOGDEVICELIST: {
          if ("layout/layout_dailog_devicelist_0".equals(tag)) {
            return new LayoutDailogDevicelistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_dailog_devicelist is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLISTBANK: {
          if ("layout/layout_list_bank_0".equals(tag)) {
            return new LayoutListBankBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_list_bank is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null tags and tags not in InnerLayoutIdLookup both give 0, the same "unknown" value used by
    // the forward lookup.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id other than 0 or 1.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Holds the base-adapters mapper and the easypay library's mapper, so bindings declared in
    // those modules are found too.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new paytm.assist.easypay.easypay.appinvoke.DataBinderMapperImpl());
    return result;
  }

  /**
   * Reverse of BR: id 0 gives "_all" and id 1 gives "viewModel".
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  /**
   * Reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by the root-view tag string instead of the
   * resource id.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/activity_login_aeps_0", com.zenvoZo.R.layout.activity_login_aeps);
      sKeys.put("layout/fragment_mini_statement_0", com.zenvoZo.R.layout.fragment_mini_statement);
      sKeys.put("layout/layout_dailog_bank_0", com.zenvoZo.R.layout.layout_dailog_bank);
      sKeys.put("layout/layout_dailog_devicelist_0", com.zenvoZo.R.layout.layout_dailog_devicelist);
      sKeys.put("layout/layout_list_bank_0", com.zenvoZo.R.layout.layout_list_bank);
    }
  }
}
