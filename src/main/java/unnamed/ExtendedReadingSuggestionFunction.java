/*
 * Zero-argument Kotlin callback bound to an ExtendedReadingSuggestionView. It calls
 * notifyMoreClicked for code 0 and notifyThreadClicked for any other code.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import soldelia.forum.ui.ExtendedReadingSuggestionView;

public final class ExtendedReadingSuggestionFunction implements Function0 {
    public final ExtendedReadingSuggestionView view;
    public final int value;

    public ExtendedReadingSuggestionFunction(ExtendedReadingSuggestionView extendedReadingSuggestionView, int value) {
        this.value = value;
        this.view = extendedReadingSuggestionView;
    }

    /**
     * Returns whatever the notify method returns, so the caller of invoke sees that result.
     */
    public final Object invoke() {
        switch (this.value) {
            case 0:
                return ExtendedReadingSuggestionView.notifyMoreClicked(this.view);
            default:
                return ExtendedReadingSuggestionView.notifyThreadClicked(this.view);
        }
    }
}
