/*
 * Tutorial overlay for tagging users in a post. The root view swallows taps, and the noted button
 * records the CreatePostTagUser tutorial as fired through TutorialShowcaseManager, then closes the
 * overlay through onBackPressed.
 */
package soldelia.forum.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import soldelia.forum.util.TutorialShowcaseManager;

public class TutorialTagUserFragment extends TutorialBaseFragment {

    public TutorialTagUserFragment() {
        super();
    }

    /**
     *
     * @return  A blank fragment
     */
    public static TutorialTagUserFragment newInstance() {
        return new TutorialTagUserFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootTutorial = view.findViewById(R.id.rootTutorial);
        btnNoted = view.findViewById(R.id.btnNoted);

        // The empty listener makes the root clickable, so taps on the overlay are consumed and do
        // not reach the views under it.
        rootTutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        btnNoted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fired state is recorded under CreatePostTagUser before the fragment closes
                // itself.
                TutorialShowcaseManager.setFired(getActivity(),
                        "CreatePostTagUser");
                TutorialTagUserFragment.this.onBackPressed();
            }
        });

    }

    /**
     * Delegates unchanged to TutorialBaseFragment.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.tutorial_layout_user_tag, container, false);
    }

    private RelativeLayout rootTutorial;
    private View btnNoted;
}
