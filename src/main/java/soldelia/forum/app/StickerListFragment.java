/*
 * Inflates the redeem-list layout and gives its RecyclerView a LinearLayoutManager; getScreenName
 * reports the fragment to BaseFragment as "sticker_list".
 */
package soldelia.forum.app;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class StickerListFragment extends BaseFragment {
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_redeem_list, container, false);

        recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
        // LinearLayoutManager built with only a context lays items out vertically.
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        return view;
    }

    public static StickerListFragment newInstance() {
        return new StickerListFragment();
    }

    @Override
    public String getScreenName() {
        return "sticker_list";
    }

}
