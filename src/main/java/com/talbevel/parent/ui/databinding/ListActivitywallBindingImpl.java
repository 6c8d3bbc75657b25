/*
 * Shows the key of a KeyValuePair in one text view of a card item. setActivitywall stores the
 * pair, sets dirty bit 0x1 and requests a rebind, and invalidateAll sets bit 0x2. executeBindings
 * takes and clears the flags under the object lock and, if either bit was set, writes the key. The
 * description and footer text views are resolved by id for the base class and receive no value
 * here.
 */
package com.talbevel.parent.ui.databinding;

import android.view.View;

public class ListActivitywallBindingImpl extends ListActivitywallBinding  {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.talbevel.parent.ui.R.id.description, 2);
        // These ids take slots 2 and 3, after the root card in slot 0 and the key view in slot 1,
        // so mapBindings is told there are 4 slots.
        sViewsWithIds.put(com.talbevel.parent.ui.R.id.linear_footer, 3);
    }
    // views
    public final androidx.cardview.widget.CardView mboundView0;
    public final android.widget.TextView mboundView1;

    public ListActivitywallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListActivitywallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // The root card and the key view were located by tag, and each tag is cleared after
        // lookup.
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // By this point the all-ones initializer has run, so invalidateAll narrows the flags to
        // 0x2 and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 4 is the only accepted variable. Other ids return false and leave the binding
        // untouched, and a wrongly typed value for id 4 fails at the cast.
        if (4 == variableId) {
            setActivitywall((app.model.KeyValuePair) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivitywall(app.model.KeyValuePair Activitywall) {
        this.mActivitywall = Activitywall;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners on property 4 are notified, then requestRebind schedules executeBindings.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so this never triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing the flags under one lock means a setActivitywall call made
            // during this pass raises a new bit and leads to another pass.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // activitywall.key
        java.lang.String activitywallKey = null;
        // activitywall
        app.model.KeyValuePair activitywall = mActivitywall;

        // With flags 0x1 or 0x2, the AND with 0x3 is nonzero and the key is refreshed. With 0, the
        // view is left as it was.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null pair leaves the key null, so the text view is set to null.
                if (activitywall != null) {
                    // read activitywall.key
                    activitywallKey = activitywall.key;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, activitywallKey);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activitywall
        flag 1 (0x2L): null
    flag mapping end*/
}
