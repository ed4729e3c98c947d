/*
 * RecyclerView adapter over a list of StickerPack. onBindViewHolder fills each reused row from its
 * pack, rebuilds the row's strip of preview images, and wires a row click and an add-button click.
 * The static handlers then either start StickerPackDetailsActivity with the pack as a Serializable
 * extra or call the OnAddButtonClickedListener given to the constructor, which EntryActivity
 * points at addStickerPackToWhatsApp. setStickerPackList swaps the whole list and redraws every
 * row.
 */
package soldelia.forum.app.whatsappstickers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import soldelia.forum.app.databinding.StickerPacksListImageItemBinding;
import soldelia.forum.app.databinding.StickerPacksListItemBinding;

/**
 * Rows of the sticker pack list: title, publisher, size and the first stickers of each pack. A
 * tap on a row opens the pack's details; the add button hands the pack to the listener, which
 * offers it to WhatsApp.
 */
public class StickerPackListAdapter extends RecyclerView.Adapter<StickerPackListAdapter.StickerPackListItemViewHolder> {

    /** How many stickers a row previews. */
    private static final int MAX_PREVIEW_STICKERS = 5;

    /**
     * Callback for the add button, supplied by the hosting screen so that the adapter never starts
     * WhatsApp itself.
     */
    public interface OnAddButtonClickedListener {
        void onAddButtonClicked(StickerPack stickerPack);
    }

    /**
     * Not final because setStickerPackList replaces it; getItemCount treats null as an empty list.
     */
    private List<StickerPack> stickerPacks;
    private final OnAddButtonClickedListener onAddButtonClickedListener;

    public StickerPackListAdapter(@NonNull List<StickerPack> stickerPacks, @NonNull OnAddButtonClickedListener onAddButtonClickedListener) {
        this.stickerPacks = stickerPacks;
        this.onAddButtonClickedListener = onAddButtonClickedListener;
    }

    public void setStickerPackList(List<StickerPack> stickerPackList) {
        this.stickerPacks = stickerPackList;
        // Redraws every row, since the new list is not compared with the old one.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public StickerPackListItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        StickerPacksListItemBinding binding = StickerPacksListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new StickerPackListItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerPackListItemViewHolder holder, int position) {
        // position comes from getItemCount, so it always falls within the current list.
        StickerPack pack = stickerPacks.get(position);
        Context context = holder.binding.getRoot().getContext();

        holder.binding.stickerPackTitle.setText(pack.name);
        holder.binding.stickerPackPublisher.setText(pack.publisher);
        holder.binding.stickerPackFilesize.setText(Formatter.formatShortFileSize(context, pack.getTotalSize()));
        holder.binding.stickerPackAnimationIndicator.setVisibility(pack.animatedStickerPack ? View.VISIBLE : View.GONE);
        // The same holder is rebound for other packs, so each bind replaces the listener with one
        // for this pack.
        holder.binding.stickerStoreRowContainer.setOnClickListener(new StickerListClickListener(pack, 0));

        // Rows are recycled, so the old previews must be removed first; otherwise they would pile
        // up on each rebind.
        holder.binding.stickerPacksListItemImageList.removeAllViews();
        List<String> stickers = pack.getStickers();
        // Shows at most MAX_PREVIEW_STICKERS images: a pack of 3 shows 3, and a pack of 30 shows
        // 5.
        for (int i = 0; i < Math.min(MAX_PREVIEW_STICKERS, stickers.size()); i++) {
            StickerPacksListImageItemBinding item = StickerPacksListImageItemBinding.inflate(
                    LayoutInflater.from(context), holder.binding.stickerPacksListItemImageList, false);
            item.stickerPackListItemImage.setImageURI(Uri.parse(pack.getAssetUri(stickers.get(i))));
            holder.binding.stickerPacksListItemImageList.addView(item.getRoot());
        }

        // A pack WhatsApp already has cannot be added again.
        holder.binding.addButtonOnList.setVisibility(pack.getIsWhitelisted() ? View.GONE : View.VISIBLE);
        // Clearing the listener for an added pack keeps a recycled row from holding on to the
        // previous pack's add action.
        holder.binding.addButtonOnList.setOnClickListener(pack.getIsWhitelisted() ? null : new StickerInfoClickListener(this, pack, 2));
    }

    @Override
    public int getItemCount() {
        return stickerPacks == null ? 0 : stickerPacks.size();
    }

    /**
     * A tap on a row: the pack's details.
     */
    public static void onPackItemClick(StickerPack pack, View view) {
        Context context = view.getContext();
        Intent intent = new Intent(context, StickerPackDetailsActivity.class);
        // The whole pack is serialized, including totalSize and the whitelisted flag, so the
        // details screen needs no reload.
        intent.putExtra(StickerPackDetailsActivity.EXTRA_STICKER_PACK_DATA, pack);
        intent.putExtra(StickerPackDetailsActivity.EXTRA_SHOW_UP_BUTTON, true);
        context.startActivity(intent);
    }

    /**
     * A tap on a row's add button.
     */
    public static void onPackActionClick(StickerPackListAdapter adapter, StickerPack pack, View view) {
        // Passes the tapped pack to the host's callback; the adapter keeps no record of it.
        adapter.onAddButtonClickedListener.onAddButtonClicked(pack);
    }

    static class StickerPackListItemViewHolder extends RecyclerView.ViewHolder {
        final StickerPacksListItemBinding binding;

        StickerPackListItemViewHolder(StickerPacksListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
