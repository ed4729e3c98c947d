/*
 * Focus-change listener that passes each focus change to one of two static helpers. Index 0 treats
 * the held object as an EditText array for DateSelector, and any other index treats it as a single
 * EditText for CandyPacksRecyclerViewFooterAdapter.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.datepicker.DateSelector;

import soldelia.forum.app.donate.CandyPacksRecyclerViewFooterAdapter;

public final class EditTextFocusListener implements View.OnFocusChangeListener {

    public final int index;
    /**
     * Typed Object so that either shape fits. If the stored type does not match the index, a
     * ClassCastException is thrown on the first focus change.
     */
    public final Object editTexts;

    public EditTextFocusListener(Object obj, int index) {
        this.index = index;
        this.editTexts = obj;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.index) {
            case 0:
                DateSelector.a((EditText[]) this.editTexts, view, hasFocus);
                return;
            default:
                CandyPacksRecyclerViewFooterAdapter.hideKeyboardOnFocusLost((EditText) this.editTexts, view, hasFocus);
                return;
        }
    }
}
