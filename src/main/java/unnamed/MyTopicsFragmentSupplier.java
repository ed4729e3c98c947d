/*
 * No-argument Kotlin callback bound to a MyTopicsFragment. It calls invokeViewMoreTopics for code
 * 0 and invokeNavBack for any other code.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import soldelia.forum.app.MyTopicsFragment;

public final class MyTopicsFragmentSupplier implements Function0 {
    public final MyTopicsFragment fragment;
    public final int value;

    public MyTopicsFragmentSupplier(MyTopicsFragment myTopicsFragment, int value) {
        this.value = value;
        this.fragment = myTopicsFragment;
    }

    /**
     * The fragment method's return value is passed back as invoke's result.
     */
    public final Object invoke() {
        switch (this.value) {
            case 0:
                return MyTopicsFragment.invokeViewMoreTopics(this.fragment);
            default:
                return MyTopicsFragment.invokeNavBack(this.fragment);
        }
    }
}
