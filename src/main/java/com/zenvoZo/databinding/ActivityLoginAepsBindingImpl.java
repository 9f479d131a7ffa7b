/*
 * Fills the abstract login binding from an inflated view tree. A static table assigns each view id
 * a slot, and mapBindings collects the matching views into an 18-slot array. The private
 * constructor then casts each slot to the type the parent constructor expects, with slot 0 holding
 * the NestedScrollView root. No observable fields are tracked (local field count 0), so the
 * dirty-flag cycle only records that a pass is due: invalidateAll sets a flag and requests a
 * rebind, executeBindings clears it, and hasPendingBindings reports whether it is still set.
 */
package com.zenvoZo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenvoZo.R;

public class ActivityLoginAepsBindingImpl extends ActivityLoginAepsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots run from 1 to 17 and must match the indexes the private constructor reads. Slot 0
        // is left for the root view, which is why mapBindings is told 18.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ttitleSection, 1);
        sViewsWithIds.put(R.id.Back, 2);
        sViewsWithIds.put(R.id.imgBack, 3);
        sViewsWithIds.put(R.id.imgLogo, 4);
        sViewsWithIds.put(R.id.txtDeviceList, 5);
        sViewsWithIds.put(R.id.llSection, 6);
        sViewsWithIds.put(R.id.rcy_top_bank_list, 7);
        sViewsWithIds.put(R.id.txtAllBank, 8);
        sViewsWithIds.put(R.id.llBankSection, 9);
        sViewsWithIds.put(R.id.imgIcon, 10);
        sViewsWithIds.put(R.id.txtSelectedBank, 11);
        sViewsWithIds.put(R.id.input_mob_number, 12);
        sViewsWithIds.put(R.id.ed_number, 13);
        sViewsWithIds.put(R.id.input_aadhar_number, 14);
        sViewsWithIds.put(R.id.ed_aa_number, 15);
        sViewsWithIds.put(R.id.ll_accept_tems, 16);
        sViewsWithIds.put(R.id.btnScan, 17);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public ActivityLoginAepsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree and returns the views in an array indexed by the slot numbers
        // above, which the private constructor then unpacks by cast.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityLoginAepsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.Button) bindings[17]
            , (android.widget.EditText) bindings[15]
            , (android.widget.EditText) bindings[13]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[11]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag links this binding to the root view before the first pass is requested, so a
        // later bind call on the same view can find it.
        setRootTag(root);
        // The dirty field starts with every bit set. This call replaces that value with 0x1 once
        // construction reaches it, then requests the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this binding sets. Any non-zero value makes
                // hasPendingBindings return true until executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed inside the lock, so a rebind requested during this call
        // sets a fresh flag instead of being lost. With no views to update, the pass ends there.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
