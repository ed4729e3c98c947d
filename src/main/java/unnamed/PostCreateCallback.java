/*
 * Adapts two PostCreateFragment handlers to a Kotlin Function1 and returns whatever the handler
 * chosen by kind returns.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import soldelia.forum.app.PostCreateFragment;

public final class PostCreateCallback implements Function1 {
    public final int kind;
    public final PostCreateFragment fragment;

    public PostCreateCallback(PostCreateFragment postCreateFragment, int i) {
        this.kind = i;
        this.fragment = postCreateFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.kind;
        PostCreateFragment target = this.fragment;
        // Kind 0 expects a String, a picked forum, and any other value expects an Integer, a
        // submit action; a wrong type throws ClassCastException.
        switch (i) {
            case 0:
                return PostCreateFragment.onForumPicked(target, (String) obj);
            default:
                return PostCreateFragment.onSubmitActionClicked(target, (Integer) obj);
        }
    }
}
