/*
 * Tells DiffUtil how two thread lists differ, judging both item identity and content by comparing
 * subjects. Null lists count as empty. For a change it supplies a bundle carrying the new subject,
 * so a bind can update only the subject text.
 */
package soldelia.forum.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import soldelia.forum.dto.TThread;

public class ExtendedReadingListDiffCallback extends DiffUtil.Callback {

    private List<TThread> mOldDatas;
    private List<TThread> mNewDatas;

    public ExtendedReadingListDiffCallback(List<TThread> mOldDatas, List<TThread> mNewDatas) {
        this.mOldDatas = mOldDatas;
        this.mNewDatas = mNewDatas;
    }

    @Override
    public int getOldListSize() {
        return mOldDatas != null ? mOldDatas.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return mNewDatas != null ? mNewDatas.size() : 0;
    }

    /**
     * Null entries: old null with new non-null gives false; a new null entry gives true whatever
     * the old entry is; two non-null entries match when their subjects are equal.
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        TThread oldSession = mOldDatas.get(oldItemPosition);
        TThread newSession = mNewDatas.get(newItemPosition);
        if (oldSession == null && newSession != null) return false;
        if (oldSession != null && newSession != null) return mOldDatas.get(oldItemPosition).getSubject()
                .equals(mNewDatas.get(newItemPosition).getSubject());
        return true;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {

        TThread oldSession = mOldDatas.get(oldItemPosition);
        TThread newSession = mNewDatas.get(newItemPosition);
        // With two non-null threads, contents match only when the subjects are equal; if either
        // side is null, they count as unchanged.
        if (oldSession != null && newSession != null)
            return oldSession.getSubject().equals(newSession.getSubject());
        return true;
    }

    /**
     * Returns a bundle holding the new subject under "KEY_SUBJECT" when it changed, else null.
     */
    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        final TThread oldSession = mOldDatas.get(oldItemPosition);
        final TThread newSession = mNewDatas.get(newItemPosition);
        // The bundle stays empty unless both threads are non-null and their subjects differ.
        final Bundle diffBundle = new Bundle();

        if (oldSession != null && newSession != null) {
            if (!oldSession.getSubject().equals(newSession.getSubject()))
                diffBundle.putString("KEY_SUBJECT", newSession.getSubject());
        }
        if (diffBundle.size() == 0) return null;
        return diffBundle;
    }
}
