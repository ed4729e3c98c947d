// Stand-in for MaterialShowcaseView's MaterialShowcaseSequence: shows its showcases one after another, the next
// one when the previous is dismissed.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence implements MaterialShowcaseView.DismissCallback {
    private final Activity activity;
    private final List<MaterialShowcaseView> items = new ArrayList<>();
    private ShowcaseConfig config;
    private OnSequenceItemShownListener onItemShownListener;
    private OnSequenceItemDismissedListener onItemDismissedListener;
    private int current = -1;

    public MaterialShowcaseSequence(Activity activity) {
        this.activity = activity;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView item) {
        if (item != null) items.add(item);
        return this;
    }

    public void setOnItemShownListener(OnSequenceItemShownListener listener) {
        this.onItemShownListener = listener;
    }

    public void setOnItemDismissedListener(OnSequenceItemDismissedListener listener) {
        this.onItemDismissedListener = listener;
    }

    /**
     * Done here means only that this instance has gone past its last item. The library's sequence
     * instead reads a saved status, which can keep a single-use sequence marked as fired across
     * launches.
     */
    public boolean hasFired() {
        return current >= items.size();
    }

    public void start() {
        current = -1;
        showNext();
    }

    private void showNext() {
        current++;
        if (activity.isFinishing() || current >= items.size()) return;
        MaterialShowcaseView item = items.get(current);
        item.setConfig(config);
        item.setDismissCallback(this);
        if (item.show(activity) && onItemShownListener != null) onItemShownListener.onShow(item, current);
    }

    @Override
    public void onDismissed(MaterialShowcaseView view) {
        view.setDismissCallback(null);
        if (onItemDismissedListener != null) onItemDismissedListener.onDismiss(view, current);
        showNext();
    }

    public interface OnSequenceItemShownListener {
        void onShow(MaterialShowcaseView itemView, int position);
    }

    public interface OnSequenceItemDismissedListener {
        void onDismiss(MaterialShowcaseView itemView, int position);
    }
}
