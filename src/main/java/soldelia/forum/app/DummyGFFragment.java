/*
 * Inflates a placeholder layout and wires its forum button to post a
 * ContentActivity.ForumSelection built from null and "hello" on the default EventBus, leaving
 * whichever subscriber handles that event to decide what happens next.
 */
package soldelia.forum.app;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;

public class DummyGFFragment extends BaseFragment {

    public static DummyGFFragment newInstance(){
        return new DummyGFFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dummy_gf, container, false);
        return view;
    }

    /**
     * The button is looked up here through getView(), which returns the view inflated in
     * onCreateView, so that method must keep returning a non-null layout.
     */
    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        View btnForum = view.findViewById(R.id.btnForum);
        btnForum.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                EventBus.getDefault().post(new ContentActivity.ForumSelection(null, "hello"));
            }
        });
    }

    @Override public String getScreenName() {
        return null;
    }
}
