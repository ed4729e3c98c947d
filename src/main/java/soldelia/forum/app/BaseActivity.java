/*
 * Base activity that wraps its context with AppUtil.resetDefaultLocale and sends key presses to
 * registered KeyDownListeners. The newest listener is tried first, and dispatch stops at the first
 * one that returns true; otherwise the default handling runs. The listener list is static, so it
 * is shared by every BaseActivity instance, and a listener registered from one activity also
 * receives keys pressed in another.
 */
package soldelia.forum.app;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.concurrent.CopyOnWriteArrayList;

import soldelia.forum.app.common.AppFragmentActivity;
import soldelia.forum.interfaces.KeyDownListener;
import soldelia.forum.interfaces.KeyDownManager;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.TUtil;

public class BaseActivity extends AppFragmentActivity implements KeyDownManager
{
    private static final String TAG = "BaseActivity";

    /**
     * Created lazily on the first register and never cleared; copy-on-write lets listeners be
     * added or removed while a dispatch is running.
     */
    private static CopyOnWriteArrayList<KeyDownListener> keyDownListeners;

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(AppUtil.resetDefaultLocale(context));
    }

    @Override
    public void onCreate(Bundle savedInstance)
    {
        TUtil.log(TAG, "onCreate() @ " + getClass().getSimpleName());
        super.onCreate(savedInstance);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyDownListeners != null && !keyDownListeners.isEmpty()) {
            // Walks backwards so the most recently registered listener gets the first chance to
            // consume the key.
            for (int i = keyDownListeners.size() - 1; i >= 0; i--) {
                if (keyDownListeners.get(i).onKeyDown(keyCode, event)) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void register(KeyDownListener keyDownListener) {
        if (keyDownListeners == null) {
            keyDownListeners = new CopyOnWriteArrayList<>();
        }
        // Duplicates are not filtered; the same listener added twice can be asked twice for one
        // key.
        keyDownListeners.add(keyDownListener);
    }

    @Override
    public void unregister(KeyDownListener keyDownListener) {
        if (keyDownListeners != null && !keyDownListeners.isEmpty()) {
            // Removes only the first matching registration.
            keyDownListeners.remove(keyDownListener);
        }

    }
}
