/*
 * AndroidX Consumer that passes each incoming item to a static FragmentActivity handler. Code 0
 * expects Configuration objects, and any other code expects Intents.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Configuration;

import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;

public final class FragmentActivityConsumer implements Consumer {
    public final FragmentActivity activity;
    public final int value;

    public FragmentActivityConsumer(FragmentActivity fragmentActivity, int value) {
        this.value = value;
        this.activity = fragmentActivity;
    }

    /**
     * The item is cast to the type the code implies, so feeding an Intent to a code-0 consumer
     * throws ClassCastException.
     */
    public final void accept(Object item) {
        switch (this.value) {
            case 0:
                FragmentActivity.h(this.activity, (Configuration) item);
                return;
            default:
                FragmentActivity.j(this.activity, (Intent) item);
                return;
        }
    }
}
