/*
 * Kotlin no-argument function that holds only an id and, on each invocation, returns
 * UserFollowingManager.createFollowedUidsSizeLiveData for id 0 or
 * UserFollowingManager.createInstance for any other id.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import soldelia.forum.util.UserFollowingManager;

public final class FollowingManagerSupplier implements Function0 {
    public final int id;

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return UserFollowingManager.createFollowedUidsSizeLiveData();
            default:
                return UserFollowingManager.createInstance();
        }
    }

    public FollowingManagerSupplier(int i) {
        this.id = i;
    }
}
