/*
 * Implements the transaction_fragment binding. It collects the layout's views into an eight-slot
 * array with ViewDataBinding.mapBindings and hands them to the parent constructor. It keeps a
 * dirty-flag word, guarded by the object's lock. invalidateAll sets the word and asks for a
 * rebind, and executeBindings only clears it, because no view here takes a value from the model.
 * The CheckoutModel setter stores the model and does not trigger a rebind.
 */
package dpe.belleRen.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import dpe.belleRen.R;

public class TransactionFragmentBindingImpl extends TransactionFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps view ids to array slots 2 to 7. Slots 0 and 1 (the root ScrollView and the
        // LinearLayout) are found through their view tags instead, which is why the constructor
        // clears those two tags.
        sViewsWithIds.put(R.id.transaction_detail, 2);
        sViewsWithIds.put(R.id.textView_transaction_title, 3);
        sViewsWithIds.put(R.id.textView_transaction_desc, 4);
        sViewsWithIds.put(R.id.cardView_transaction_error, 5);
        sViewsWithIds.put(R.id.textView_transaction_error_header, 6);
        sViewsWithIds.put(R.id.textView_transaction_error_desc, 7);
    }

    public TransactionFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the number of slots that mapBindings fills, indexes 0 to 7, matching the highest
        // slot used in the map above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private TransactionFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, which is why
        // onFieldChange always returns false. Slot 2 becomes a nested binding only if that view
        // was found; otherwise null is passed.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (android.widget.ScrollView) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , bindings[2] != null ? dpe.belleRen.databinding.ElementTransactionDetailBinding.bind((View) bindings[2]) : null
            );
        // Clears the tags that mapBindings used to find slots 0 and 1, so later tag lookups on
        // these views do not see binding markers.
        this.LinearLayoutTransaction.setTag(null);
        this.scrollViewTransaction.setTag(null);
        // Stores this binding on the root view, so the binding can later be recovered from the
        // view.
        setRootTag(root);
        // Runs after the field initializer, so it replaces the initial all-ones flag word with its
        // own value and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value makes hasPendingBindings return true until executeBindings
                // clears it.
                mDirtyFlags = 0x2L;
        }
        // Called outside the lock, so the rebind request does not happen while this object's
        // monitor is held.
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
        // Only this single variable id is accepted. Other ids return false, and a value that is
        // not a CheckoutModel fails with a ClassCastException at the cast.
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
        // Stores the model only. It does not set dirty flags or call requestRebind, so setting a
        // model alone updates no views.
        this.mCheckoutViewModel = CheckoutViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind, so hasPendingBindings returns false
            // afterward.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
