package soldelia.forum.app;

/**
 * One Runnable type shared by many screens. The mode picks a static handler, and the target must
 * be the exact type that case casts to, or run() throws ClassCastException. The target is held
 * until run() executes, so posting this keeps that screen reachable until then.
 *
 * Left out of the build: modes 0 to 4, 8, 10, 11, 12, 15, 19, 22, 23, 27 and the default of
 * DeferredActionRunnable. They call static bridges (and anonymous classes such as
 * HomeListBaseFragment$1) that their screens no longer have: those screens now post their own
 * lambdas. No own code builds a DeferredActionRunnable.
 */
final class DeferredActionRunnableInternal implements Runnable {
    public final int mode;
    public final Object target;

    public DeferredActionRunnableInternal(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0:
                HomeLatestThreadsFragment$8.notifyAdapterChanged((HomeLatestThreadsFragment$8) target);
                return;
            case 1:
                HomeListBaseFragment$1.runHideOverlayBubble((HomeListBaseFragment$1) target);
                return;
            case 2:
                MyPmInboxFragment$3$1.showForwardDisabledDlg((MyPmInboxFragment$3$1) target);
                return;
            case 3:
                MyPmSentboxFragment$3$1.invokeForwardDisabledNotice((MyPmSentboxFragment$3$1) target);
                return;
            case 4:
                ThreadFragment$38.runHideOverlayBubble((ThreadFragment$38) target);
                return;
            case 8:
                HomeGroupHotTopicsFragment.invokeScrollToTop((HomeGroupHotTopicsFragment) target);
                return;
            case 10:
                HomeThreadFragment.triggerScrollToTop((HomeThreadFragment) target);
                return;
            case 11:
                IAPSubscriptionFragment.runShowSkusView((IAPSubscriptionFragment) target);
                return;
            case 12:
                ImageGalleryModeFragment.backIfNoImages((ImageGalleryModeFragment) target);
                return;
            case 15:
                MyShortcutSearchFragment.scrollToTop((MyShortcutSearchFragment) target);
                return;
            case 19:
                PostEditFragment.invokeFireSubmitSuccess((PostEditFragment) target);
                return;
            case 22:
                // Here the target is the message object, not the fragment itself.
                RankingFragment.postFollowUserAfterLogin((RankingFragment.SwitchViewModeActionMsg) target);
                return;
            case 23:
                RankingTopicsFragment.runScrollToTop((RankingTopicsFragment) target);
                return;
            case 27:
                VideoChannelFragment.runScrollToTop((VideoChannelFragment) target);
                return;
            // Modes 28 and above, and any negative value, land here and need a YouTubeActivity
            // target. A new action needs its own case, or it falls into this cast.
            default:
                YouTubeActivity$updateVideoWebView$1$3.updateVideoRatioAfterPage((YouTubeActivity) target);
                return;
        }
    }
}
