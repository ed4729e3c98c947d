/*
 * Glide target that turns a loaded bitmap into a circular RoundedBitmapDrawable and puts it in the
 * holder's avatar view. Because setResource is overridden, the base target's own bitmap setting is
 * replaced.
 */
package soldelia.forum.app;

import android.graphics.Bitmap;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

class QuotedByAvatarTarget extends BitmapImageViewTarget {
    final QuotedByListFragment.QuotedListAdapter adapter;
    final QuotedByListFragment.ViewHolder holder;

    QuotedByAvatarTarget(QuotedByListFragment.QuotedListAdapter quotedListAdapter, ImageView imageView, QuotedByListFragment.ViewHolder viewHolder) {
        super(imageView);
        this.adapter = quotedListAdapter;
        this.holder = viewHolder;
    }

    @Override
    protected void setResource(Bitmap bitmap) {
        // A null bitmap leaves the avatar unchanged.
        if (bitmap != null) {
            // Skips drawing when the fragment has no activity or resources, for example after it
            // was detached during the load, because the factory needs resources.
            if (!(this.adapter.fragment.getActivity() == null || this.adapter.fragment.getResources() == null)) {
                RoundedBitmapDrawable avatarDrawable = RoundedBitmapDrawableFactory.create(this.adapter.fragment.getResources(), bitmap);
                avatarDrawable.setCircular(true);
                this.holder.avatar.setImageDrawable(avatarDrawable);
            }
        }
    }
}
