package unnamed;

import android.view.View;
import com.facebook.internal.WebDialog;
import com.facebook.login.DeviceAuthDialog;
import com.google.android.material.datepicker.MaterialDatePicker;
import soldelia.forum.ui.ForumPickerSearchResultView;
import soldelia.forum.ui.HotSearchHistoryView;

/**
 * Left out of the build (listed in the unnamed README list): classIds 1, 2, 3, 22 and the default
 * of ViewClickDispatcher2, R8-merged library lambdas (Facebook WebDialog and DeviceAuthDialog,
 * Material's date picker, the bundled pelvarix ad SDK) that call minified members no published
 * artifact or checked-in source has. No own code builds these ids.
 *
 * Also classIds 17 and 18 (ForumPickerSearchResultView and HotSearchHistoryView have no such
 * bridges). No own code builds it: the screens these lambdas came from now use their own, and call
 * members
 * (static bridges) that their classes no longer have.
 */
final class ViewClickDispatcher2Internal implements View.OnClickListener {
    public final int classId;
    public final Object target;

    /**
     * Nothing checks target against classId here; the pairing is only tested when onClick runs.
     */
    public ViewClickDispatcher2Internal(Object target, int classId) {
        this.classId = classId;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int classId = this.classId;
        Object target = this.target;
        // Cases run from 0 to 22. Any other classId, including a negative one, goes to the last
        // branch.
        switch (classId) {
            case 1:
                WebDialog.c((WebDialog) target, view);
                return;
            case 2:
                DeviceAuthDialog.e((DeviceAuthDialog) target, view);
                return;
            case 3:
                MaterialDatePicker.b((MaterialDatePicker) target, view);
                return;
            case 22:
                pelvarix.q0.a((pelvarix.q0) target, view);
                return;
            // A new handler needs its own case; without one, its target would be cast to pelvarix.t0.
            default:
                pelvarix.t0.a((pelvarix.t0) target, view);
                return;
            case 17:
                ForumPickerSearchResultView.onSearchResultClick((ForumPickerSearchResultView) target, view);
                return;
            case 18:
                HotSearchHistoryView.onHistoryClick((HotSearchHistoryView) target, view);
                return;
        }
    }

}
