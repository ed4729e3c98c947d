/*
 * Base dialog fragment shown without a frame in a transparent full-screen theme. It adds a dim
 * layer beside its view, colored by night mode, and applies the top insets. It also forwards
 * dismissal to an optional listener. A ViewModel slot can hold a Bundle across the owner's
 * lifetime. initBundleViewModel must run first, or saving does nothing and reading returns null.
 */
package soldelia.forum.app;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import soldelia.forum.app.common.AppFragment;
import soldelia.forum.dto.BundleViewModel;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.setting.SettingManager;

public class FullScreenDialogFragment extends DialogFragment {

    private DialogInterface.OnDismissListener dismissListener;
    protected BundleViewModel mBundleViewModel;

    public void initBundleViewModel(@NonNull Fragment fragment) {
        // Scoped to the given fragment, so the bundle lasts as long as that fragment's ViewModel
        // store.
        mBundleViewModel = new ViewModelProvider(fragment).get(BundleViewModel.class);
    }

    public void saveBundleViewModel(Bundle bundle) {
        if (mBundleViewModel != null) {
            mBundleViewModel.bundle = bundle;

            // In debug builds only the bundle's keys are logged, not their values.
            if (TUtil.isDebugging()) {
                String tag = "BundleViewModel";
                String msg = "--- START --- @"+this.getClass().getSimpleName();
                TUtil.log(tag, msg);

                for (String key: bundle.keySet()) {
                    TUtil.log(tag, "- "+key);
                }

                msg = "--- END --- @"+this.getClass().getSimpleName();
                TUtil.log(tag, msg);
            }
        }
    }

    public Bundle getSavedBundleFromViewModel() {
        return mBundleViewModel != null ? mBundleViewModel.bundle : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int style = DialogFragment.STYLE_NO_FRAME;
        int theme = R.style.FullScreenTransparentDialog;

        setStyle(style, theme);
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        if (dismissListener != null) {
            // The listener runs before the base class handles the dismissal.
            dismissListener.onDismiss(dialog);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Looked up by id so repeated resumes add the layer only once. It is added to the view's
        // parent as a full-size child.
        if (getView().findViewById(R.id.layerDim) == null) {
            View layerDim  = new View(getActivity());
            layerDim.setId(R.id.layerDim);
            layerDim.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ViewGroup viewGroupParent = (ViewGroup) getView().getParent();
            if (viewGroupParent != null) {
                viewGroupParent.addView(layerDim);
            }
        }

        // The color is set again on every resume, so a night-mode change shows on return.
        updateLayerDim((View) getView().getParent());
    }

    private void updateLayerDim(View containerView) {
        if (containerView == null) return;
        View layerDim = containerView.findViewById(R.id.layerDim);
        if (layerDim == null) return;

        // Transparent by default, with the dim color only in night mode.
        int extra = R.color.transparent;
        if (SettingManager.getNightMode()) extra = R.color.layerDim;
        int color = ResourcesCompat.getColor(getResources(), extra, null);

        layerDim.setBackgroundColor(color);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppFragment.applyInsetsTop(view);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
