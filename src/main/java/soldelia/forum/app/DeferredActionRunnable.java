/*
 * Defers one call on a stored target object. The constructor fixes the target and an integer mode,
 * and each time run is invoked it picks a static handler by mode and passes it the target cast to
 * that handler's type. The mode chooses both the handler and the cast, so a target whose class
 * does not match its mode makes run throw a ClassCastException. A mode with no case leaves the
 * switch, and run returns without doing anything.
 */
package soldelia.forum.app;

public final class DeferredActionRunnable implements Runnable {
    public final int mode;
    public final Object target;

    /**
     * Target comes first and mode second. Both fields are final, so one instance repeats the same
     * call every time it runs.
     */
    public DeferredActionRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        Object target = this.target;
        // Modes 0 to 4, 8, 10, 11, 12, 15, 19, 22, 23, 27 and the former default (YouTubeActivity)
        // are in DeferredActionRunnableInternal, out of the build, so any other mode does nothing.
        switch (mode) {
            case 5:
                AdminBanMemberFragment.onBanMemberDone((AdminBanMemberFragment) target);
                return;
            case 6:
                AdminBanPostFragment.finishSubmit((AdminBanPostFragment) target);
                return;
            case 7:
                ContentActivity.runPendingTask((ContentActivity) target);
                return;
            case 9:
                HomePersonalizeFragment.runScrollToTop((HomePersonalizeFragment) target);
                return;
            case 13:
                LeftForumTreeFragment.invokeUpdateListViews((LeftForumTreeFragment) target);
                return;
            case 14:
                MyCollectionMainFragment.addPreventClickLayer((MyCollectionMainFragment) target);
                return;
            case 16:
                OpeningFragment.onResumeConfigCheckDue((OpeningFragment) target);
                return;
            case 17:
                ((PickPhotoActivity) target).finish();
                return;
            case 18:
                PmMainFragment.openPmSend((PmMainFragment) target);
                return;
            case 20:
                PostReplyFragment.runSaveDraft((PostReplyFragment) target);
                return;
            case 21:
                RankingFollowersFragment.runScrollToTop((RankingFollowersFragment) target);
                return;
            case 24:
                SimpleContentActivity.runSetupMenu((SimpleContentActivity) target);
                return;
            case 25:
                TestCropRotateActivity.runDefaultRatioClick((TestCropRotateActivity) target);
                return;
            case 26:
                UserProfileFragment.performFollowClick((UserProfileFragment) target);
                return;
        }
    }
}
