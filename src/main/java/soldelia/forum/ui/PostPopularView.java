/*
 * Shows small counter bubbles for new replies, shares or subscriptions one at a time and queues
 * any that arrive while one is on screen. addPush either shows a bubble at once or appends it to
 * queue. showPush inflates a cell, animates it and schedules its removal, after which the head of
 * the queue is shown. canShowPush stays false from the moment a cell appears until that scheduled
 * removal runs, so the queue drains one item per display period.
 */
package soldelia.forum.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import soldelia.forum.app.R;
import soldelia.forum.util.DeviceUtil;

public class PostPopularView extends RelativeLayout {

    public static final int TYPE_NEW_REPLY     = 1;
    public static final int TYPE_NEW_SHARE     = 2;
    public static final int TYPE_NEW_SUBSCRIBE = 3;

    /**
     * Pending bubbles in arrival order; the next one shown is always the head.
     */
    private ArrayList<PushContent> queue = new ArrayList<>();
    private boolean canShowPush = true;

    private void init() {
        int width = DeviceUtil.getDimenResPx(getContext(), R.dimen.post_popular_width);
        int margin = DeviceUtil.getDimenResPx(getContext(), R.dimen.post_popular_height);
        // The height is twice the post_popular_height dimension.
        int height = margin * 2;
        LayoutParams params = new LayoutParams(width, height);
        this.setLayoutParams(params);
    }

    public PostPopularView(Context context) {
        super(context);
        this.init();
    }

    public PostPopularView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    private View makePushView(PushContent content) {
        // A null item or a count of zero or less gives no cell. An unknown type still gets a cell,
        // keeping the layout's default icon and background and an empty label.
        if (content == null || content.getTotal() <= 0) {
            return null;
        }
        String message = "";
        View cell = LayoutInflater.from(getContext()).inflate(R.layout.cell_post_popular_view,null);
        ImageView imgBarHead = (ImageView)cell.findViewById(R.id.imgBarHead);
        TextView tvLabel = (TextView)cell.findViewById(R.id.tvLabel);
        switch (content.getType()) {
        case TYPE_NEW_REPLY:
            imgBarHead.setImageResource(R.drawable.an_new_reply_barhead);
            tvLabel.setBackgroundResource(R.drawable.an_new_reply_bg);
            message = getContext().getString(R.string.xd_postList_popular_new_reply);
            break;
        case TYPE_NEW_SHARE:
            imgBarHead.setImageResource(R.drawable.an_new_share_barhead);
            tvLabel.setBackgroundResource(R.drawable.an_new_share_bg);
            message = getContext().getString(R.string.xd_postList_popular_new_share);
            break;
        case TYPE_NEW_SUBSCRIBE:
            imgBarHead.setImageResource(R.drawable.an_new_sub_barhead);
            tvLabel.setBackgroundResource(R.drawable.an_new_sub_bg);
            message = getContext().getString(R.string.xd_postList_popular_new_subscribe);
            break;
        }
        tvLabel.setText(String.format(message, content.getTotal()));
        return cell;
    }

    private void showPush(PushContent content) {
        final View cell = this.makePushView(content);
        // A skipped item is dropped and the next queued one is tried at once, recursing until one
        // shows or the queue is empty.
        if (cell == null) {
            queue.remove(content);
            if (queue.size() > 0) {
                showPush(queue.get(0));
            }
            return;
        }
        this.canShowPush = false;

        // Removal fires at 90% of post_popular_time_next_show; a value of 3000 gives 2700 ms. It
        // re-enables showing, detaches the cell and shows the queue head.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                canShowPush = true;

                removeView(cell);
                if (queue != null && queue.size() > 0) {
                    showPush(queue.get(0));
                }
            }
        }, Math.round(getContext().getResources().getInteger(R.integer.post_popular_time_next_show) * 0.9f));

        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.post_popular_view);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The cell only hides here; it stays attached until the delayed runnable removes
                // it.
                cell.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        cell.startAnimation(anim);
        this.addView(cell);
        // Read after addView because a cell inflated with no parent gets
        // RelativeLayout.LayoutParams from addView, which this cast relies on.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)cell.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cell.setLayoutParams(params);

        // This is a no-op when the item came straight from addPush without being queued.
        queue.remove(content);
    }

    public void addPush(int type, int total) {
        PushContent pushContent = new PushContent(type, total);
        // A bubble shows at once only when idle with nothing waiting ahead, which keeps arrival
        // order.
        if (canShowPush && queue.size() == 0) {
            showPush(pushContent);
            return;
        }
        queue.add(pushContent);
    }

    public class PushContent {
        private int type;
        private int total;

        public PushContent(int type, int total) {
            this.type = type;
            this.total = total;
        }

        public int getTotal() {
            return total;
        }

        public int getType() {
            return type;
        }
    }
}
