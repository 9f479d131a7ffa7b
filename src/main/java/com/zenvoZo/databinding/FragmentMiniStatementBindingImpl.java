/*
 * Binds the mini statement layout to a MiniStatementViewModel. The constructor collects 22 view
 * slots, clears the tags of the bound views, creates five click callbacks and calls invalidateAll.
 * Later changes set bits in mDirtyFlags: setViewModel sets 0x2, a change of the observed
 * someNumber sets 0x1, and invalidateAll sets 0x4. executeBindings takes and clears those bits in
 * one locked step, writes someNumber as text into edAmount and, on the 0x4 pass, attaches the
 * amount listeners. A tap on an amount view comes back through _internalCallbackOnClick with a
 * source id, which becomes a fixed amount passed to the view model.
 */
package com.zenvoZo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenvoZo.BR;
import com.zenvoZo.R;

public class FragmentMiniStatementBindingImpl extends FragmentMiniStatementBinding implements com.zenvoZo.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 6 are absent from this table because they hold edAmount and the five amount
        // TextViews, which mapBindings finds through their layout tags. That is why the
        // constructor clears those tags afterwards.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rcy_top_bank_list, 7);
        sViewsWithIds.put(R.id.txtAllBank, 8);
        sViewsWithIds.put(R.id.llSection, 9);
        sViewsWithIds.put(R.id.llBankSection, 10);
        sViewsWithIds.put(R.id.imgIcon, 11);
        sViewsWithIds.put(R.id.txtSelectedBank, 12);
        sViewsWithIds.put(R.id.input_mob_number, 13);
        sViewsWithIds.put(R.id.ed_number, 14);
        sViewsWithIds.put(R.id.input_aadhar_number, 15);
        sViewsWithIds.put(R.id.ed_aa_number, 16);
        sViewsWithIds.put(R.id.input_amount, 17);
        sViewsWithIds.put(R.id.ll_amount, 18);
        sViewsWithIds.put(R.id.ll_accept_tems, 19);
        sViewsWithIds.put(R.id.btnAgent2FA, 20);
        sViewsWithIds.put(R.id.btnScan, 21);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    /**
     * Each callback wraps this binding with a fixed source id from 1 to 5.
     * _internalCallbackOnClick switches on that id, so the five fields differ only in that number.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public FragmentMiniStatementBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is one more than the highest slot, 21, so the array has room for every index the
        // private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentMiniStatementBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 passed as the local field count reserves local field id 0 for
        // viewModel.someNumber, the id used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[20]
            , (android.widget.Button) bindings[21]
            , (android.widget.EditText) bindings[16]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[14]
            , (android.widget.ImageView) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[15]
            , (com.google.android.material.textfield.TextInputLayout) bindings[17]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            );
        // Clearing the tags on the root and on the six bound views leaves those tags free once the
        // binding has found its views.
        this.edAmount.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.txt1000.setTag(null);
        this.txt2000.setTag(null);
        this.txt3000.setTag(null);
        this.txt500.setTag(null);
        this.txt5000.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new com.zenvoZo.generated.callback.OnClickListener(this, 4);
        mCallback2 = new com.zenvoZo.generated.callback.OnClickListener(this, 2);
        mCallback5 = new com.zenvoZo.generated.callback.OnClickListener(this, 5);
        mCallback3 = new com.zenvoZo.generated.callback.OnClickListener(this, 3);
        mCallback1 = new com.zenvoZo.generated.callback.OnClickListener(this, 1);
        // The callbacks are created before this call, so the first pass attaches non-null
        // listeners. The call also replaces the all-ones starting flags with 0x4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 marks the setup pass. executeBindings tests both the 0x7 and the 0x4 masks,
                // so this single bit triggers both the text update and the listener wiring.
                mDirtyFlags = 0x4L;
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
        // BR.viewModel is the viewModel variable id, the same one setViewModel reports. Any other
        // id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((com.zenvoZo.emantoraeps.home_fragment.MiniStatementViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Also accepts null. With null, the next pass shows "0" in edAmount and drops the observer on
     * someNumber.
     */
    public void setViewModel(@Nullable com.zenvoZo.emantoraeps.home_fragment.MiniStatementViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // OR-ing in 0x2 keeps any bits already pending, so a view-model change does not cancel
            // a setup pass that has not run yet.
            mDirtyFlags |= 0x2L;
        }
        // Observers of this binding hear of the new view model before the rebind is requested.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, someNumber, is ever registered. Any other id is ignored and returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSomeNumber((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSomeNumber(androidx.databinding.ObservableInt ViewModelSomeNumber, int fieldId) {
        // Only BR._all marks the number dirty; ObservableInt reports its changes with that id.
        // Returning true tells the base class a rebind is needed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // After invalidateAll the flags are 0x4, so both blocks below run. If someNumber later
        // becomes 2000, the flags are 0x1: edAmount is set to "2000" and the listeners are left as
        // they were.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelSomeNumberGetValueJavaLangStringViewModelSomeNumber = null;
        androidx.databinding.ObservableInt viewModelSomeNumber = null;
        com.zenvoZo.emantoraeps.home_fragment.MiniStatementViewModel viewModel = mViewModel;
        int viewModelSomeNumberInt = 0;

        if ((dirtyFlags & 0x7L) != 0) {



                // With a null view model or a null someNumber the int stays 0, so edAmount shows
                // "0" rather than staying empty.
                if (viewModel != null) {
                    // read viewModel.someNumber
                    viewModelSomeNumber = viewModel.getSomeNumber();
                }
                // Registration runs even when the value is null. It moves the observer from the
                // old ObservableInt to the new one, or removes it, so a replaced view model stops
                // driving this binding.
                updateRegistration(0, viewModelSomeNumber);


                if (viewModelSomeNumber != null) {
                    // read viewModel.someNumber.get()
                    viewModelSomeNumberInt = viewModelSomeNumber.get();
                }


                // read String.valueOf(viewModel.someNumber.get())
                viewModelSomeNumberGetValueJavaLangStringViewModelSomeNumber = java.lang.String.valueOf(viewModelSomeNumberInt);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edAmount, viewModelSomeNumberGetValueJavaLangStringViewModelSomeNumber);
        }
        // This block runs only on the 0x4 pass, so setting a new view model does not reattach
        // listeners. The callbacks read mViewModel at click time instead.
        if ((dirtyFlags & 0x4L) != 0) {

            this.txt1000.setOnClickListener(mCallback2);
            this.txt2000.setOnClickListener(mCallback3);
            this.txt3000.setOnClickListener(mCallback4);
            // txt500 gets source id 1, while txt1000, txt2000, txt3000 and txt5000 get ids 2, 3, 4
            // and 5 in that order.
            this.txt500.setOnClickListener(mCallback1);
            this.txt5000.setOnClickListener(mCallback5);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.zenvoZo.emantoraeps.home_fragment.MiniStatementViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // A click while no view model is set does nothing; the switch below is reached only with a
        // non-null one.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            // Source ids map to fixed amounts: 1 gives 100, 2 gives 1000, 3 gives 2000, 4 gives
            // 3000 and 5 gives 5000. Any other id is ignored, so for example a tap on txt500
            // passes 100.
            switch(sourceId) {
                case 1: {
                    viewModel.bindAmountTest(100);
                    break;
                }
                case 2: {
                    viewModel.bindAmountTest(1000);
                    break;
                }
                case 3: {
                    viewModel.bindAmountTest(2000);
                    break;
                }
                case 4: {
                    viewModel.bindAmountTest(3000);
                    break;
                }
                case 5: {
                    viewModel.bindAmountTest(5000);
                    break;
                }
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.someNumber
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
