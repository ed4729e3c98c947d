/*
 * Packs three captured values and an id into a Kotlin Function0, so that invoke() can forward them
 * later to one of two static lambda bodies and return that body's result. The constructor only
 * stores the values, and invoke() casts each one to the types the chosen body expects.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

import soldelia.forum.app.user.component.AuthenticationInputPhoneView;
import soldelia.forum.util.forum.ForumsManager;

public final class DispatchedFunction0 implements Function0 {
    public final int id;
    public final Object first;
    public final Serializable second;
    public final Object third;

    public DispatchedFunction0(Object first, Serializable second, Object third, int id) {
        this.id = id;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke() {
        int id = this.id;
        Object third = this.third;
        Serializable second = this.second;
        Object first = this.first;
        // Id 0 casts second and third to String for the phone input view, while any other id
        // expects an ArrayList and a Function0 there, so a mismatched id makes the cast throw.
        switch (id) {
            case 0:
                return AuthenticationInputPhoneView.notifyDataChanged$lambda$12((AuthenticationInputPhoneView) first, (String) second, (String) third);
            default:
                return ForumsManager.removeAndUnbookmarkFids$lambda$3((ForumsManager) first, (ArrayList) second, (Function0) third);
        }
    }
}
