/*
 * Implements the list view for one redeem store category as an abstract tab, whose subclasses
 * supply getScreenName. The category comes from saved state or from the arguments. The first
 * onResume builds a RedeemStoreListPresenter for that type, which registers itself through
 * setPresenter, and each resume restarts loading. Loaded items feed both the adapter and the click
 * handler, which opens a detail fragment for the tapped item. A blocking loading dialog covers
 * emoticon downloads and closes when a DownloadStatus event arrives.
 */
package soldelia.forum.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.util.List;

import soldelia.forum.dto.TConfigSmiliesWrapper;
import soldelia.forum.dto.TRedeemStoreType;
import soldelia.forum.dto.TRedeemStoreTypeItem;
import soldelia.forum.keyboard.Emoticons;
import soldelia.forum.ui.simple_webview.EmoticonManager;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.ConfigSmiliesManager;
import soldelia.forum.util.GAHelper;

public abstract class RedeemStoreListFragment extends RedeemStoreBaseListFragment implements RedeemStoreListContract.View {
    /**
     * The same list the adapter shows, so click positions index into it directly.
     */
    private List<TRedeemStoreTypeItem> items;
    /**
     * Created on first use and reused after that.
     */
    private ProgressDialog loadingDialog;
    protected TRedeemStoreType category;
    private RedeemStoreListContract.Presenter presenter;
    /**
     * On success this starts the emoticon download, and the loading dialog stays open until a
     * DownloadStatus arrives. On failure the dialog closes at once.
     */
    private ConfigSmiliesManager.Callbacks smiliesCallbacks = new ConfigSmiliesManager.Callbacks() {
        @Override
        public void onConfigSmiliesFinished(boolean success, TConfigSmiliesWrapper tConfigSmiliesWrapper, VolleyError volleyError) {

            // Drops late replies once the fragment is detached or its view is gone.
            if (!isActive() || getView() == null) {
                return;
            }

            if (success && tConfigSmiliesWrapper != null) {
                EmoticonManager.downloadEmoticon(getContext(), ConfigSmiliesManager.getAllSmiliesList(getContext()));
            } else {
                setLoadingDialog(false);
                AppUtil.showDlg(getContext(), volleyError != null ? volleyError.getMessage() : getString(R.string.xd_general_noData));
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written under the same "categories" key that the arguments use.
        outState.putParcelable("categories", category);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        // On first creation the bundle is null, and onResume takes the category from the arguments
        // instead.
        if (savedInstanceState != null) {
            category = savedInstanceState.getParcelable("categories");
        }

        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is built only once; later resumes reuse it and only restart loading.
        if (presenter == null) {
            if (category == null) {
                category = getArguments().getParcelable("categories");
                // With no category in saved state or arguments, the tab returns here without
                // calling start, so nothing loads.
                if (category == null)
                    return;
            }
            // The constructor also calls setPresenter, so the field gets the same object twice.
            presenter = new RedeemStoreListPresenter(this, category.getType());

        }

        presenter.start();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The listener is created only when none exists, so a reattached fragment keeps the one it
        // already has.
        if (listener == null) {
            listener = new OnItemClickListener() {
                @Override
                public void OnCardViewClick(int position) {
                    {
                        // A position of -1 is ignored, and so is a null list or a null item.
                        if (position == -1) {
                            return;
                        }

                        if (items == null || items.get(position) == null) {
                            return;
                        }

                        // Opening the detail needs an attached fragment with a view, because it
                        // uses the activity's fragment manager.
                        if (!isActive() || getView() == null) {
                            return;
                        }

                        String id = items.get(position).getRedeemId();

                        showItemDetailsUI(id);

                        GAHelper.log_redeem_store_detail_view(getContext(), id);
                    }
                }
            };
        }
    }

    @Override
    public abstract String getScreenName();

    @Override
    public void setPresenter(RedeemStoreListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLoadingDialog(boolean active) {
        // Without a view, no dialog is created or changed.
        if (getView() == null) {
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getContext());
            loadingDialog.setMessage(getString(R.string.xd_general_loading));
            // Not cancelable, so only setLoadingDialog(false) closes it, directly or through a
            // DownloadStatus event.
            loadingDialog.setCancelable(false);
        }

        if (active) {
            // Repeated calls with true do not open a second dialog.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setLoadingIndicator(final boolean active) {
        if (getView() == null) {
            return;
        }

        // Posted to the layout's message queue, so setRefreshing runs on the UI thread after any
        // work already queued there. The presenter calls this from network callbacks too.
        getSwipeRefreshLayout().post(new Runnable() {
            @Override
            public void run() {
                getSwipeRefreshLayout().setRefreshing(active);
            }
        });
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void showItems(List<TRedeemStoreTypeItem> items) {
        // One shared list keeps click positions in step with the adapter rows.
        this.items = items;
        RedeemStoreRecyclerViewAdapter adapter = getAdapter();
        adapter.items = items;
        adapter.notifyDataSetChanged();
        GAHelper.log_redeem_store_view_list(getContext());
    }

    @Override
    public void showNoItems() {
        AppUtil.showDlg(getContext(), getString(R.string.xd_redeem_store_no_item));
    }

    @Override
    public void showLoadingItemsError(String msg) {
        // A null server message falls back to the general no-data text.
        if (msg == null) {
            msg = getString(R.string.xd_general_noData);
        }

        AppUtil.showDlg(getContext(), msg);
    }

    @Override
    public void showItemDetailsUI(String redeemId) {
        RedeemDetailFragment fragment = RedeemDetailFragment.newInstance(redeemId, getScreenName());
        // Replaces the activity's container and adds to the back stack, so Back returns to the
        // store. The four animations are enter, exit, pop enter and pop exit.
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left_partial, R.anim.slide_in_left_partial, R.anim.slide_out_right)
                .replace(R.id.container, fragment, fragment.getClass().getName())
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void loadData() {
        // Always passes true, marking this call as a refresh.
        presenter.loadStoreItems(true);
    }

    public void onEventMainThread(final RedeemStoreFragment.DownloadStatus downloadStatus) {
        // Removed first so the sticky event is handled once and not delivered again after
        // re-registration.
        EventBus.getDefault().removeStickyEvent(downloadStatus);

        // Any result closes the dialog. Only a successful download reloads emoticons and posts
        // the coin update.
        setLoadingDialog(false);
        if (downloadStatus.success) {
            Emoticons.reload(getContext());
            // Sticky, so a subscriber that registers later still receives the coin update.
            EventBus.getDefault().postSticky(new RedeemStoreFragment.CoinUpdateEvent());
        }
    }
}
