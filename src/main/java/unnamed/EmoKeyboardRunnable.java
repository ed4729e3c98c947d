/*
 * Defers work on an EmoKeyboardView until the runnable runs: classId 3 calls
 * runCloseAndroidKeyboard, and every other value calls resetScrollingToTabScrollX with the stored
 * view.
 */
package unnamed;

import soldelia.forum.keyboard.EmoKeyboardView;

public final class EmoKeyboardRunnable implements Runnable {
    public final int classId;
    public final EmoKeyboardView keyboardView;

    public EmoKeyboardRunnable(EmoKeyboardView keyboardView, int classId) {
        this.classId = classId;
        this.keyboardView = keyboardView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int classId = this.classId;
        EmoKeyboardView keyboardView = this.keyboardView;
        // Cases 0 and 2 do the same as the default, so only 3 changes the outcome; 1, 4 or a
        // negative value also reset scrolling.
        switch (classId) {
            case 0:
                EmoKeyboardView.resetScrollingToTabScrollX(keyboardView);
                return;
            case 2:
                EmoKeyboardView.resetScrollingToTabScrollX(keyboardView);
                return;
            case 3:
                EmoKeyboardView.runCloseAndroidKeyboard(keyboardView);
                return;
            default:
                EmoKeyboardView.resetScrollingToTabScrollX(keyboardView);
                return;
        }
    }
}
