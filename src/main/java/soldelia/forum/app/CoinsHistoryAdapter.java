/*
 * Feeds a RecyclerView with a flat list that mixes date header rows and coin transaction rows.
 * Each TCoinTransactionByDate's type enum ordinal serves as the view type, and onCreateViewHolder
 * turns it back into a layout choice. replaceData swaps the whole list and redraws it. bindData
 * builds the amount text and colour, the title and details text, and the icon of a transaction
 * row.
 */
package soldelia.forum.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import soldelia.forum.dto.CoinTransaction;
import soldelia.forum.dto.TCoinTransactionByDate;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.TUtil;

class CoinsHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header row that shows only a date string.
     */
    public class DateViewHolder extends RecyclerView.ViewHolder {
        final TextView date;

        public DateViewHolder(View rowView) {
            super(rowView);
            date = rowView.findViewById(R.id.tvDate);
        }
    }

    public class DataViewHolder extends RecyclerView.ViewHolder {
        final TextView  score;
        final TextView  date;
        final TextView  title;
        final TextView  details;
        final ImageView cover;

        public DataViewHolder(View rowView) {
            super(rowView);

            score = rowView.findViewById(R.id.tvScore);
            date = rowView.findViewById(R.id.tvDate);
            title = rowView.findViewById(R.id.tvTitle);
            details = rowView.findViewById(R.id.tvDetail);
            cover = rowView.findViewById(R.id.imgCover);
        }
    }

    /**
     * Starts empty and is changed only by replaceData, which copies the entries into this list, so
     * later edits to the caller's list do not show up here.
     */
    private final List<TCoinTransactionByDate> data = new ArrayList<>(0);

    public CoinsHistoryAdapter() {
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal is used as the view type and turned back into a Type by
        // values()[viewType] in onCreateViewHolder.
        return data.get(position).getType().ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        TCoinTransactionByDate item = data.get(position);

        if (item == null) {
            return;
        }

        // The holder class follows the view type, so a Data item reaches bindData and any other
        // item shows its date.
        if (holder instanceof DataViewHolder) {
            bindData((DataViewHolder) holder, item.getTransaction());
        } else if (holder instanceof DateViewHolder) {
            ((DateViewHolder) holder).date.setText(item.getDate());
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        TCoinTransactionByDate.Type type = TCoinTransactionByDate.Type.values()[viewType];

        // Every type other than Data gets the date header layout.
        if (type == TCoinTransactionByDate.Type.Data) {
            final View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.coins_history_list_item_data, parent, false);
            return new DataViewHolder(rowView);
        } else {
            final View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.coins_history_list_item_date, parent, false);
            return new DateViewHolder(rowView);
        }

    }

    private void bindData(DataViewHolder holder, CoinTransaction transaction) {

        final String value = TUtil.Null2Str(transaction.getValue());
        final String sku   = TUtil.Null2Str(transaction.getSku());

        // A row counts as credit only when the value isn't "0" and the sign is "+". For example,
        // value "0" with sign "+" is not credit, so it is shown as "-0" plus the coins label in
        // the expense colour.
        final boolean isCredit = !value.equals("0") && transaction.getSign().equals("+");

        // A non-empty sku marks a purchase, shown with the paid label in the expense colour
        // whatever the value is.
        if (!sku.isEmpty()) {
            holder.score.setText(holder.itemView.getContext().getString(R.string.xd_coin_history_paid));
            holder.score.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.textCoinExpense));
        } else if (!value.isEmpty()) {
            // For example, value "20" with sign "+" gives "+20 " followed by the coins label, in
            // the income colour.
            final String sign = isCredit ? "+" : "-";
            holder.score.setText(sign + value + " " + holder.itemView.getContext().getString(R.string.xd_profile_coins));
            holder.score.setTextColor(isCredit ? ContextCompat.getColor(holder.itemView.getContext(), R.color.textCoinIncome) : ContextCompat.getColor(holder.itemView.getContext(), R.color.textCoinExpense));
        }

        holder.date.setText(TUtil.Null2Str(transaction.getDatelineTime()));

        // Without a thread, the reason becomes the title and the details line is hidden. With a
        // thread, the thread is the title and the reason goes below it. Visibility is set both
        // ways because holders are reused across rows.
        if (transaction.getThread() == null || transaction.getThread().isEmpty()) {
            holder.title.setText(TUtil.Null2Str(transaction.getReason()));
            holder.details.setVisibility(View.GONE);
        } else {
            holder.title.setText(TUtil.Null2Str(transaction.getThread()));
            holder.details.setVisibility(View.VISIBLE);
            holder.details.setText(TUtil.Null2Str(transaction.getReason()));
        }

        if (isCredit) {
            // Clearing the Glide request first stops a load still running from an earlier binding
            // of this reused view from replacing the fixed credit icon.
            Glide.with(holder.itemView.getContext()).clear(holder.cover);
            holder.cover.setImageResource(R.drawable.coin_increase);
        } else {
            // Non-credit rows with a gid go through the AppUtil helper. Otherwise the image URL is
            // loaded with Glide, which caches the decoded resource on disk.
            if (!transaction.getGid().isEmpty()) {
                AppUtil.getIconByGidWithUrl(holder.cover, transaction.getImageUrl(), transaction.getGid());
            } else {
                Glide.with(holder.itemView.getContext()).load(transaction.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.cover);
            }
        }

    }

    public void replaceData(List<TCoinTransactionByDate> data) {
        this.data.clear();
        this.data.addAll(data);
        // A full refresh, since the new list can differ from the old one in any position.
        notifyDataSetChanged();
    }

}
