/*
 * Backs a RecyclerView of video files from an in-memory list: addAll appends TVideoFileInfo
 * entries and announces only the inserted range, and onBindViewHolder fills each cell from the
 * entry at its position. Each cell gets the duration as m:ss and a Glide-loaded thumbnail, taken
 * from the file path or, when that is null, the thumb path. The selection mark shows only while
 * multiple pick is on and the entry is selected, so switching the mode rebinds every cell.
 */
package soldelia.forum.ui.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import soldelia.forum.app.R;
import soldelia.forum.dto.TVideoFileInfo;

/**
 * Grid of device videos for the video picker: a thumbnail (first frame), the duration as m:ss,
 * and a selection mark when several videos may be picked.
 */
public class PickVideoListAdapter extends RecyclerView.Adapter<PickVideoListAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Nothing here removes or reorders entries, so a position handed out by RecyclerView indexes
     * straight into this list.
     */
    private final ArrayList<TVideoFileInfo> mData = new ArrayList<>();
    private boolean mMultiplePick = false;

    public PickVideoListAdapter(Context context) {
        mContext = context;
    }

    public void setMultiplePick(boolean multiplePick) {
        mMultiplePick = multiplePick;
        // Every cell's mark depends on this flag, so all cells are rebound, not just a range.
        notifyDataSetChanged();
    }

    public void addAll(List<TVideoFileInfo> files) {
        if (files == null || files.isEmpty()) {
            return;
        }
        // The old size is the first new position: with 10 entries, adding 5 announces positions 10
        // to 14.
        int start = mData.size();
        mData.addAll(files);
        notifyItemRangeInserted(start, files.size());
    }

    public TVideoFileInfo getItem(int position) {
        if (position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cell_item_pick_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TVideoFileInfo info = mData.get(position);
        // Duration is in milliseconds: 125400 ms gives 125 s, which the format below shows as
        // 2:05.
        long seconds = info.getDuration() / 1000;
        holder.tvDuration.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
        Object source = info.getFilePath() != null ? info.getFilePath() : info.getThumbPath();
        Glide.with(mContext).load(source).centerCrop().into(holder.ivThumb);
        // findViewById returns null when the layout has no view with that id, so the mark is
        // optional per layout.
        if (holder.ivSelected != null) {
            holder.ivSelected.setVisibility(mMultiplePick && info.isSelected() ? View.VISIBLE : View.GONE);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivThumb;
        final TextView tvDuration;
        final View ivSelected;

        ViewHolder(View itemView) {
            super(itemView);
            ivThumb = itemView.findViewById(R.id.iv_thumb);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            ivSelected = itemView.findViewById(R.id.iv_selected);
        }
    }
}
