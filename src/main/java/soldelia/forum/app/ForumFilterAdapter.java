/*
 * Lists TTypes entries as checkboxes in a RecyclerView and keeps the ids of checked rows in a set
 * that drives binding. setFilterTypes supplies the rows, and setSelectedForum adds ids to be drawn
 * as checked. A click leaves at most the clicked id in the set and reports the row position and
 * new state to the listener.
 */
package soldelia.forum.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;

import soldelia.forum.dto.TTypes;

public class ForumFilterAdapter extends RecyclerView.Adapter<ForumFilterAdapter.ViewHolder> {

    private ArrayList<TTypes> tTypes;
    private int maxFilter = -1;
    /**
     * Checked row ids, read by onBindViewHolder to set each checkbox.
     */
    private HashSet<String> ids = new HashSet<>();
    private final OnForumCheckedChange listener;

    public ForumFilterAdapter(OnForumCheckedChange listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return tTypes == null ? 0 : tTypes.size();
    }

    public int getMaxFilter() {
        return maxFilter;
    }

    public void setFilterTypes(ArrayList<TTypes> filterTypes) {
        this.tTypes = filterTypes;
        notifyDataSetChanged();
    }

    public void setMaxFilter(int maxFilter) {
        this.maxFilter = maxFilter;
    }

    public void setSelectedForum(HashSet<String> ids) {
        // Adds to the existing ids rather than replacing them. For example, {a} followed by {b}
        // gives {a, b}, until the next click empties the set.
        this.ids.addAll(ids);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TTypes types = tTypes.get(position);
        // The checked state is recomputed from the set on every bind, so a recycled row shows its
        // own item's state.
        holder.cbForum.setChecked(ids.contains(types.getId()));
        holder.cbForum.setText(types.getValue());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_forum_filter, parent, false), listener);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        final CheckBox cbForum;
        final OnForumCheckedChange listener;

        public ViewHolder(@NonNull View itemView, OnForumCheckedChange listener) {
            super(itemView);
            this.listener = listener;
            cbForum = itemView.findViewById(R.id.cbForum);
            cbForum.setOnClickListener(v -> handleCheckClick(listener, v));
        }

        private void handleCheckClick(OnForumCheckedChange listener, View v) {
            if (v == null || v.getContext() == null) return;
            CheckBox checkBox = (CheckBox) v;
            boolean isChecked = checkBox.isChecked();
            String id = tTypes.get(getAdapterPosition()).getId();
            // Cleared before adding, so a check keeps one id and an uncheck leaves none.
            ids.clear();
            if (isChecked) {
                ids.add(id);
            }
            if (listener != null) {
                listener.onCheckedChanged(getAdapterPosition(), isChecked);
            }
        }
    }

    public interface OnForumCheckedChange {

        void onCheckedChanged(int position, boolean isChecked);
    }
}
