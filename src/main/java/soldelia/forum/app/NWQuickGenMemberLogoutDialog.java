/*
 * Shows a full-screen confirmation dialog for logging out a quick-generated member. Views are
 * looked up in onCreateView and get their click handlers in onViewCreated. Tapping the background
 * only dismisses the dialog. Cancel and confirm also dismiss it, then notify the optional
 * callback.
 */
package soldelia.forum.app;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class NWQuickGenMemberLogoutDialog extends FullScreenDialogFragment {

  View rootContainer;
  Button cancelButton;
  Button confirmButton;

  /**
   * Set only through setCallback and kept in neither the arguments nor saved state, so a dialog
   * recreated by the system has no callback and its buttons just dismiss.
   */
  private OnButtonClicked callback;

  public static NWQuickGenMemberLogoutDialog newInstance() {
    return new NWQuickGenMemberLogoutDialog();
  }

  public void setCallback(OnButtonClicked callback) {
    this.callback = callback;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View mView = inflater.inflate(R.layout.fragmemt_dialog_quick_gen_logout, container, false);
    rootContainer = mView.findViewById(R.id.rootContainer);
    cancelButton = (Button) mView.findViewById(R.id.btnCancel);
    confirmButton = (Button) mView.findViewById(R.id.btnConfirm);
    return mView;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    rootContainer.setOnClickListener(v -> onRootClicked(v));
    cancelButton.setOnClickListener(v -> onCancelClicked(v));
    confirmButton.setOnClickListener(v -> onConfirmClicked(v));
  }

  /**
   * Unlike cancel, a tap on the background does not notify the callback.
   */
  private void onRootClicked(View v) {
    dismiss();
  }

  private void onCancelClicked(View v) {
    dismiss();
    if (callback != null) {
      callback.onButtonClickedCancel();
    }
  }

  private void onConfirmClicked(View v) {
    // The dialog is dismissed before the callback runs, so the callback cannot rely on the dialog
    // still being shown.
    dismiss();
    if (callback != null) {
      callback.onButtonClickedConfirm();
    }
  }

  public interface OnButtonClicked {
    void onButtonClickedCancel();

    void onButtonClickedConfirm();
  }
}
