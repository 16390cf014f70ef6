/*
 * Implements the webview_fragment binding, where the only mapped view is the root WebView in slot
 * 0. Its dirty-flag handling matches the transaction binding: invalidateAll sets a flag and
 * requests a rebind, and executeBindings just clears it. setVariable accepts one variable id and
 * stores the model without scheduling any view update.
 */
package dpe.belleRen.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class WebviewFragmentBindingImpl extends WebviewFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id map and no includes, mapBindings finds views only through their tags. Here
        // that is just the root, in slot 0.
        sViewsWithIds = null;
    }

    public WebviewFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot, because the root WebView is the only view the binding keeps.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private WebviewFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.webkit.WebView) bindings[0]
            );
        // Removes the tag that mapBindings used to locate the root in slot 0.
        this.webViewTransaction.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value makes hasPendingBindings report pending work until
                // executeBindings runs. It also replaces the all-ones value set by the field
                // initializer.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, and an argument of the wrong type fails at the cast.
        if (1 == variableId) {
            setCheckoutViewModel((dpe.belleRen.activity.checkout.CheckoutModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCheckoutViewModel(@Nullable dpe.belleRen.activity.checkout.CheckoutModel CheckoutViewModel) {
        // Does not mark anything dirty or request a rebind, because no view reads from the model.
        this.mCheckoutViewModel = CheckoutViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the only work a rebind does here, so hasPendingBindings returns
        // false afterward.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
