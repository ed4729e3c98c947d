package soldelia.forum.util.post;

import android.app.Activity;

import soldelia.forum.dto.TPost;
import soldelia.forum.dto.TThread;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the activity, thread and post that admin actions work on.
 */
public interface PostAdminActionInterface {

    void setActivity(@NotNull Activity activity);

    @NotNull
    Activity getActivity();

    void setThread(@NotNull TThread thread);

    @NotNull
    TThread getThread();

    void setPost(@NotNull TPost post);

    @NotNull
    TPost getPost();

    void banPostAuthor();

    void hideReply();

    void ratePost();

    void selectPosts();

    /**
     * Default bodies for the four actions. Each reads the activity, thread and post through the
     * getters at the moment of the call and passes them to PostAdminActionUtil. An action
     * therefore acts on whatever the setters last stored.
     */
    public final class DefaultImpls {

        public static void banPostAuthor(@NotNull PostAdminActionInterface paai) {
            PostAdminActionUtil.INSTANCE.banPostAuthor(paai.getActivity(), paai.getThread(), paai.getPost());
        }

        public static void hideReply(@NotNull PostAdminActionInterface paai) {
            PostAdminActionUtil.INSTANCE.hideReply(paai.getActivity(), paai.getThread(), paai.getPost());
        }

        public static void ratePost(@NotNull PostAdminActionInterface paai) {
            PostAdminActionUtil.INSTANCE.ratePost(paai.getActivity(), paai.getThread(), paai.getPost());
        }

        public static void selectPosts(@NotNull PostAdminActionInterface paai) {
            PostAdminActionUtil.INSTANCE.selectPosts(paai.getActivity(), paai.getThread(), paai.getPost());
        }
    }
}
