/*
 * Callback receiving a key code and KeyEvent, returning a boolean to its dispatcher.
 */
package soldelia.forum.interfaces;

import android.view.KeyEvent;

public interface KeyDownListener {

    boolean onKeyDown(int keyCode, KeyEvent event);

}
