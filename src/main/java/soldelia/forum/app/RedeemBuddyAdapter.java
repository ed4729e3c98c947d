/*
 * Grid adapter for buddies that tracks one selected position. The index lives in selectedPosition
 * on the adapter, while each ViewHolder keeps its own selected flag and animates its checkbox
 * background, a TransitionDrawable. A tap unchecks the previous cell through a payload rebind,
 * records the new position, toggles the flag and reports the position and state to the fragment's
 * listener. The list is the fragment's own ArrayList, shared by reference, so the fragment appends
 * to it and then notifies this adapter.
 */
package soldelia.forum.app;

import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import soldelia.forum.dto.TBuddy;
import soldelia.forum.ui.OutlineImageView;
import soldelia.forum.util.ImageUtil;

class RedeemBuddyAdapter extends RecyclerView.Adapter {
    private final ArrayList<TBuddy> buddies;
    private final RedeemBuddyFragment.OnBuddyClickListener clickListener;

    /**
     * NO_POSITION (-1) means nothing is selected; bindBuddy compares each bound position against
     * this value.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    RedeemBuddyAdapter(ArrayList<TBuddy> buddies, RedeemBuddyFragment.OnBuddyClickListener clickListener) {
        this.buddies = buddies;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View cell = inflater.inflate(R.layout.cell_redeem_buddy, parent, false);

        return new ViewHolder(cell, clickListener);
    }

    /**
     * Full bind: fills avatar, name, online icon and moderator label, then resyncs the checkbox
     * with selectedPosition so a recycled holder does not keep another row's checked state.
     */
    private void bindBuddy(ViewHolder holder, int position) {
        TBuddy buddy = buddies.get(position);
        // A null entry leaves the holder showing whatever it last held.
        if (null == buddy) {
            return;
        }

        String avatar = buddy.getAvatar();
        // A null or placeholder avatar URL uses the bundled round placeholder instead of a network
        // load.
        if (null == avatar || avatar.contains("noavatar")) {
            Bitmap bitmap = ImageUtil.getBitmapFromResources(holder.itemView.getContext(), R.drawable.noavatar_circle, false);
            holder.avatar.setImageBitmap(bitmap);
        } else {
            ImageUtil.loadImageUrl(holder.avatar, avatar, true, R.drawable.noavatar_circle);
        }

        holder.name.setText(buddy.getUsername());

        // The online flag is a string, and only exactly "1" counts as online, so null or any other
        // value shows the offline icon.
        holder.onlineIcon.setImageResource("1".equals(buddy.getOnline()) ? R.drawable.friend_online : R.drawable.friend_offline);

        String grouptitle = buddy.getGrouptitle();
        // The group title is shown only if it contains the localized moderator pattern; otherwise
        // the label is blanked, which also clears text left from a recycled row.
        if (null == grouptitle || !grouptitle.contains(holder.itemView.getContext().getString(R.string.xd_buddylist_patternModerator))) {
            holder.level.setText("");
        } else {
            holder.level.setText(grouptitle);
        }

        holder.selected = (selectedPosition == position);
        holder.checkBox.setSelected(holder.selected);
        // The checkbox background must be a TransitionDrawable or this cast throws; a selected
        // cell animates to checked, while an unselected one snaps back with resetTransition.
        TransitionDrawable checkBoxDrawable = (TransitionDrawable) holder.checkBox.getBackground();
        if (holder.selected) {
            checkBoxDrawable.startTransition(150);
        } else {
            checkBoxDrawable.resetTransition();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBuddy((ViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // An empty payload list means a full rebind; any payload, such as the false sent when
        // another cell is tapped, only unchecks this cell.
        if (payloads.isEmpty()) {
            bindBuddy(viewHolder, position);
        } else {
            // Only a checked cell is reversed, because reverseTransition on an idle drawable would
            // animate it to the checked look.
            if (viewHolder.selected) {
                viewHolder.selected = false;
                viewHolder.checkBox.setSelected(false);
                TransitionDrawable checkBoxDrawable = (TransitionDrawable) viewHolder.checkBox.getBackground();
                checkBoxDrawable.reverseTransition(50);
            }
        }
    }

    @Override
    public int getItemCount() {
        return buddies.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final OutlineImageView avatar;
        final TextView name;
        final TextView level;
        final ImageView onlineIcon;
        final View checkBox;

        boolean selected = false;

        final RedeemBuddyFragment.OnBuddyClickListener clickListener;

        public ViewHolder(View itemView, RedeemBuddyFragment.OnBuddyClickListener clickListener) {
            super(itemView);

            this.clickListener = clickListener;

            avatar = itemView.findViewById(R.id.imgAvatar);
            name = itemView.findViewById(R.id.tvName);
            level = itemView.findViewById(R.id.tvLevel);
            onlineIcon = itemView.findViewById(R.id.imgOnline);
            checkBox = itemView.findViewById(R.id.checkBox);

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a different cell first sends a payload update to the old one so that
                    // it unchecks; tapping the same cell skips this step.
                    if (selectedPosition != getAdapterPosition()) {
                        notifyItemChanged(selectedPosition, false);
                    }

                    selectedPosition = getAdapterPosition();

                    // The holder's own flag is toggled, so tapping the checked cell again unchecks
                    // it.
                    selected = !selected;
                    v.setSelected(selected);
                    TransitionDrawable checkBoxDrawable = (TransitionDrawable) checkBox.getBackground();
                    if (selected) {
                        checkBoxDrawable.startTransition(150);
                    } else {
                        checkBoxDrawable.reverseTransition(50);
                    }
                    // The listener gets the position before a deselect resets it, so the fragment
                    // can tell which row changed.
                    clickListener.onBuddyClick(selectedPosition, selected);
                    if (!selected) {
                        // Example: tapping row 3 sets selectedPosition to 3 and reports (3, true);
                        // tapping row 3 again reports (3, false) and then sets selectedPosition
                        // back to -1.
                        selectedPosition = RecyclerView.NO_POSITION;
                    }
                }
            });
        }
    }
}
