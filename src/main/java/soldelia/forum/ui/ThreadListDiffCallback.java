/*
 * Tells DiffUtil how two thread lists differ, comparing threads only by their subject string. A
 * null list counts as empty. Two non-null threads match when their subjects are equal, and their
 * contents are then judged equal too. When subjects differ, the change payload is a Bundle holding
 * the new subject under "KEY_SUBJECT".
 */
package soldelia.forum.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import soldelia.forum.dto.TThread;

public class ThreadListDiffCallback extends DiffUtil.Callback {

    private List<? extends TThread> mOldDatas;
    private List<? extends TThread> mNewDatas;

    public ThreadListDiffCallback(List<? extends TThread> oldDatas, List<? extends TThread> newDatas) {
        mOldDatas = oldDatas;
        mNewDatas = newDatas;
    }

    @Override
    public int getOldListSize() {
        // A null list reports size 0, so DiffUtil never indexes into it.
        return mOldDatas != null? mOldDatas.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return mNewDatas != null? mNewDatas.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        TThread oldItem = mOldDatas.get(oldItemPosition);
        TThread newItem = mNewDatas.get(newItemPosition);

        // A null old item paired with a non-null new item counts as a different item. Both null,
        // or a non-null old item with a null new one, fall through to true.
        if (oldItem == null && newItem != null)
            return false;

        if (oldItem != null && newItem != null) {
            TThread oldItem2 = mOldDatas.get(oldItemPosition);
            TThread newItem2 = mNewDatas.get(newItemPosition);
            return oldItem2.getSubject().equals(newItem2.getSubject());
        }

        return true;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        TThread oldItem = mOldDatas.get(oldItemPosition);
        TThread newItem = mNewDatas.get(newItemPosition);

        // Any pair with a null on either side counts as unchanged.
        if (oldItem != null && newItem != null)
            return oldItem.getSubject().equals(newItem.getSubject());
        else
            return true;
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        TThread oldItem = mOldDatas.get(oldItemPosition);
        TThread newItem = mNewDatas.get(newItemPosition);

        Bundle diffBundle = new Bundle();
        // Only a subject change produces a payload entry, and it carries the new subject text.
        if (oldItem != null && newItem != null && !oldItem.getSubject().equals(newItem.getSubject()))
            diffBundle.putString("KEY_SUBJECT", newItem.getSubject());

        // An empty bundle becomes null, which DiffUtil treats as "no partial payload", so the row
        // is fully rebound.
        if (diffBundle.size() == 0)
            return null;

        return diffBundle;
    }
}
