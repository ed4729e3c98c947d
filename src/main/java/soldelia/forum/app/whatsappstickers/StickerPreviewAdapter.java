/*
 * Grid adapter for one pack's stickers that shares a single enlarged view with its screen. Each
 * cell shows the sticker at its position in getStickers, and a tap runs expandSticker, which loads
 * that sticker into the shared view and shows it. onPreviewClick hides the view and clears
 * expandedSticker. The constructor attaches the enlarged view's click listener, so the view is
 * wired once, when the adapter is made.
 */
package soldelia.forum.app.whatsappstickers;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import soldelia.forum.app.databinding.StickerImageItemBinding;

/**
 * The stickers of one pack in a grid. A tap on a sticker shows it enlarged in the expanded view;
 * a tap on the enlarged sticker hides it again.
 */
public class StickerPreviewAdapter extends RecyclerView.Adapter<StickerPreviewAdapter.StickerPreviewViewHolder> {

    private final StickerPack stickerPack;
    @Nullable
    private final SimpleDraweeView expandedStickerView;
    /**
     * Name of the sticker shown enlarged, or null once the enlarged view has been hidden.
     */
    @Nullable
    private String expandedSticker;

    public StickerPreviewAdapter(@NonNull StickerPack stickerPack, @Nullable SimpleDraweeView expandedStickerView) {
        this.stickerPack = stickerPack;
        this.expandedStickerView = expandedStickerView;
        // A null view turns enlarging off: no listener is attached, and expandSticker returns at
        // once.
        if (expandedStickerView != null) {
            expandedStickerView.setOnClickListener(new StickerListClickListener(this, 2));
        }
    }

    @NonNull
    @Override
    public StickerPreviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StickerPreviewViewHolder(StickerImageItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StickerPreviewViewHolder holder, int position) {
        // getStickers builds a new list on each call and skips stickers without a file name.
        // getItemCount counts the same list, so positions agree.
        final String sticker = stickerPack.getStickers().get(position);
        holder.binding.stickerPreview.setImageURI(Uri.parse(stickerPack.getAssetUri(sticker)));
        holder.binding.stickerPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sticker is captured as final, so each cell enlarges its own sticker, and a
                // rebind attaches a new listener for the new one.
                expandSticker(sticker);
            }
        });
    }

    private void expandSticker(String sticker) {
        if (expandedStickerView == null) return;
        expandedSticker = sticker;
        // Tapping another sticker while one is shown simply replaces the enlarged image.
        expandedStickerView.setImageURI(Uri.parse(stickerPack.getAssetUri(sticker)));
        expandedStickerView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return stickerPack.getStickers().size();
    }

    /**
     * A tap on the enlarged sticker closes it.
     */
    public static void onPreviewClick(StickerPreviewAdapter adapter, View view) {
        if (adapter.expandedStickerView != null) {
            adapter.expandedStickerView.setVisibility(View.GONE);
        }
        // Reset even when there is no view, so the field matches the hidden state.
        adapter.expandedSticker = null;
    }

    static class StickerPreviewViewHolder extends RecyclerView.ViewHolder {
        final StickerImageItemBinding binding;

        StickerPreviewViewHolder(StickerImageItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
