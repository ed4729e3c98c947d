/*
 * Kotlin one-argument function that casts its argument to Integer and forwards it, with the
 * captured fragment, to one of two MyVoteFragment static toolbar handlers, returning that
 * handler's result.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import soldelia.forum.app.MyVoteFragment;

public final class MyVoteFragmentIntegerCallback implements Function1 {
    // Selects which fragment callback is invoked.
    public final int kind;
    public final MyVoteFragment fragment;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.kind;
        MyVoteFragment myVoteFragment = this.fragment;
        Integer num = (Integer) obj;
        // Kind 0 picks the clicked handler, and every other value picks the selected handler. A
        // non-Integer argument fails at the cast above.
        switch (i) {
            case 0:
                return MyVoteFragment.onToolbarMenuItemClicked(myVoteFragment, num);
            default:
                return MyVoteFragment.onToolbarMenuItemSelected(myVoteFragment, num);
        }
    }

    public MyVoteFragmentIntegerCallback(MyVoteFragment myVoteFragment, int i) {
        this.kind = i;
        this.fragment = myVoteFragment;
    }
}
