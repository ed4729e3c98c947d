/*
 * Shows the subject of the thread held by a ContentActivity.ThreadSelection in a title view, and
 * nests a RecyclerView adapter and holder that render a list of strings in the platform's
 * single-line list item. The selection is set only through newInstance or setThreadSelection and
 * is kept in a plain field, so it must be set before onActivityCreated runs.
 */
package soldelia.forum.app;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class DummyPostFragment extends BaseFragment {

    private ContentActivity.ThreadSelection threadSelection;

    public static DummyPostFragment newInstance(ContentActivity.ThreadSelection threadSelection){
        DummyPostFragment frag = new DummyPostFragment();
        frag.setThreadSelection(threadSelection);
        return frag;
    }

    public void setThreadSelection(ContentActivity.ThreadSelection threadSelection) {
        this.threadSelection = threadSelection;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dummy_post, container, false);
        return view;
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        // threadSelection itself must be non-null here; when it holds no thread, concatenating ""
        // with null gives the literal text "null".
        tvTitle.setText("" + (threadSelection.getThread() != null ? threadSelection.getThread().getSubject() : null));
    }

    @Override public String getScreenName() {
        return null;
    }

    /**
     * android.R.id.text1 is the text view inside android.R.layout.simple_list_item_1, the layout
     * DummyAdapter inflates for each row.
     */
    public static class DummyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public DummyViewHolder(View view){
            super(view);
            tvTitle = (TextView) view.findViewById(android.R.id.text1);
        }
    }

    /**
     * Keeps the caller's list reference rather than a copy, so each position indexes straight into
     * that list and the item count is its current size.
     */
    public static class DummyAdapter extends RecyclerView.Adapter<DummyViewHolder> {

        Context context;
        List<String> items;

        public DummyAdapter(Context context, List<String> items){
            super();
            this.context = context;
            this.items = items;
        }

        @Override public DummyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the context stored by the constructor and attachToRoot false, so the
            // RecyclerView itself attaches the returned row to the parent.
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
            DummyViewHolder holder = new DummyViewHolder(view);
            return holder;
        }

        @Override public void onBindViewHolder(DummyViewHolder holder, int position) {
            String item = items.get(position);
            holder.tvTitle.setText(item);
        }

        @Override public int getItemCount() {
            return items.size();
        }
    }


}
