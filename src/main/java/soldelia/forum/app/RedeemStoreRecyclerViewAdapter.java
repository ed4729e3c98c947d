/*
 * Binds a list of redeem-store items to cards in a RecyclerView. onCreateViewHolder inflates the
 * item layout and hands the fragment's click listener to each holder, and onBindViewHolder fills
 * in the credit price, name, cover image and status label for the item at the given position. Taps
 * on a card are passed back to the listener as the adapter position. The adapter only reads the
 * items list and never changes it.
 */
package soldelia.forum.app;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import soldelia.forum.dto.TRedeemStoreTypeItem;

class RedeemStoreRecyclerViewAdapter extends RecyclerView.Adapter<RedeemStoreRecyclerViewAdapter.ViewHolder>
{
    private final RedeemStoreBaseListFragment.OnItemClickListener listener;
    /**
     * Starts empty, so getItemCount returns 0 until a filled list is assigned to this field.
     */
    List<TRedeemStoreTypeItem> items = new ArrayList<>(0);

    RedeemStoreRecyclerViewAdapter( @NonNull final RedeemStoreBaseListFragment.OnItemClickListener listener )
    {
        super();
        this.listener = listener;
    }

    @Override
    public int getItemCount( )
    {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
    {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        final View view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.fragment_redeem_list_item, parent, false );
        return new ViewHolder( view, listener );
    }

    @Override
    public void onBindViewHolder( ViewHolder holder, final int position )
    {
        final TRedeemStoreTypeItem item = items.get( position );
        // The credit arrives as a string, and parseLong throws NumberFormatException if it is not
        // a plain integer, such as "1.5" or an empty string.
        final long credit = Long.parseLong( item.getCredit() );
        // "%,d" adds the grouping separator of the default locale, so 12500 is shown as "12,500"
        // in an English locale.
        String formattedCredit = String.format( Locale.getDefault(), "%,d", credit );
        holder.coinText.setText( formattedCredit );
        holder.stickerNameText.setText( item.getName() );
        // DiskCacheStrategy.RESOURCE caches only the decoded, transformed image, not the source
        // data.
        Glide
                .with( holder.rootView.getContext() )
                .load( item.getCoverImage() )
                .diskCacheStrategy( DiskCacheStrategy.RESOURCE )
                .into( new DrawableImageViewTarget( holder.stickerImage ) {
                    @Override
                    public void onResourceReady( Drawable resource, Transition<? super Drawable> animation ) {
                        super.onResourceReady( resource, animation );
                        // The base target starts any Animatable drawable, such as an animated GIF,
                        // when it is set. Stopping it right after super leaves the cover frozen on
                        // a still frame.
                        if ( resource instanceof Animatable ) ( (Animatable) resource ).stop();
                    }
                } );

        final String status = item.getStatus();
        // getStatus must not be null here. Only an item that is both OPEN and not redeemed has its
        // label hidden.
        if( status.equals( "OPEN" ) && !item.isRedeemed() )
            holder.statusText.setVisibility( View.INVISIBLE );
        else if( item.isRedeemed() ) {
            holder.statusText.setVisibility( View.VISIBLE );
            holder.statusText.setText( "已換領" );
            holder.statusText.setTextColor( ContextCompat.getColor( holder.rootView.getContext(), R.color.text_grey ) );
        }else if( status.equals( "COMINGSOON" ) ) {
            holder.statusText.setVisibility( View.VISIBLE );
            holder.statusText.setText( "快將推出" );
            holder.statusText.setTextColor( ContextCompat.getColor( holder.rootView.getContext(), R.color.text_orange ) );
        }
    }

    /**
     * Looks up the row's subviews once so that binding does not have to search for them again, and
     * sends clicks on the card to the fragment's listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        final TextView coinText;
        final TextView stickerNameText;
        final TextView statusText;
        final ImageView stickerImage;
        final View rootView;
        final RedeemStoreBaseListFragment.OnItemClickListener clickListener;

        public ViewHolder( @NonNull View rootView, @NonNull RedeemStoreBaseListFragment.OnItemClickListener clickListener )
        {
            super( rootView );
            this.clickListener = clickListener;
            // The subviews are searched inside the child with id item, not the whole inflated row,
            // and only that child gets the click listener. Taps on the row outside that child do
            // nothing.
            this.rootView = rootView.findViewById( R.id.item );
            coinText = (TextView) this.rootView.findViewById( R.id.tvCoin );
            stickerNameText = (TextView) this.rootView.findViewById( R.id.tvStickName );
            statusText = (TextView) this.rootView.findViewById( R.id.btnStatus );
            stickerImage = (ImageView) this.rootView.findViewById( R.id.imgSticker );
            this.rootView.setOnClickListener( this );
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while an update is
            // pending, and that value is passed on unchanged.
            clickListener.OnCardViewClick( getAdapterPosition() );
        }
    }
}
