/*
 * Callback for a click on a list position, with an optional thread.
 */
package soldelia.forum.app;

import soldelia.forum.dto.TThread;

import org.jetbrains.annotations.Nullable;

public interface OnItemClickListener {
    void onItemClick(int pos, @Nullable TThread thread);
}
