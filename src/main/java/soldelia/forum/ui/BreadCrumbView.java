/*
 * Shows a horizontally scrolling breadcrumb of up to three navigation levels (group, fup, forum)
 * taken from a TNavigation, with two arrow images, all inside a layout inflated at construction.
 * setData fills the texts, hides each level whose name is null or empty, highlights the forum
 * entry and scrolls to the right end after a delay. Tapping a crumb posts a BreadCrumbSelection on
 * the default EventBus that carries only that level's object, so subscribers can tell which level
 * was chosen from the single filled field. setData relies on the inflated child already being
 * present, because it looks up its views by id.
 */
package soldelia.forum.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import soldelia.forum.app.R;
import soldelia.forum.dto.TForum;
import soldelia.forum.dto.TForumGroup;
import soldelia.forum.dto.TFup;
import soldelia.forum.dto.TNavigation;

public class BreadCrumbView extends HorizontalScrollView {

    private TextView groupView;
    private TextView fupView;
    private TextView forumView;
    private ImageView arrowView1;
    private ImageView arrowView2;

    public BreadCrumbView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateLayout();
    }

    public BreadCrumbView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    public BreadCrumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public BreadCrumbView(Context context) {
        super(context);
        inflateLayout();
    }

    /**
     * Called from every constructor so the child layout exists before setData searches it by id.
     * Inflating with a null parent means the layout root's own size attributes are not applied,
     * and addView gives it default parameters.
     */
    private void inflateLayout() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.cell_bread_crumb, null);
        addView(rootView);
    }

    /**
     * Views are looked up again on every call. Crumbs are made VISIBLE again before missing levels
     * are set to GONE.
     */
    public void setData(final TNavigation navigation){
        setHorizontalScrollBarEnabled(false);

        groupView = (TextView) findViewById(R.id.tv_bc_gid);
        forumView = (TextView) findViewById(R.id.tv_bc_fid);
        fupView = (TextView) findViewById(R.id.tv_bc_fup);
        arrowView1 = (ImageView) findViewById(R.id.arrow1);
        arrowView2 = (ImageView) findViewById(R.id.arrow2);

        arrowView1.setImageResource(R.drawable.my_arrow);
        arrowView2.setImageResource(R.drawable.my_arrow);

        // The listeners capture the navigation passed in, so each setData call replaces them. With
        // a null navigation they are still installed but post nothing.
        groupView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (navigation != null)
                    EventBus.getDefault().post(new BreadCrumbSelection(navigation.getGroup(), null, null));
            }
        });
        fupView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (navigation != null)
                    EventBus.getDefault().post(new BreadCrumbSelection(null, navigation.getFup(), null));
            }
        });
        forumView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (navigation != null)
                    EventBus.getDefault().post(new BreadCrumbSelection(null, null, navigation.getForum()));
            }
        });

        // On null, the texts and visibility from the previous call stay as they were, since
        // nothing below runs.
        if(navigation == null)
            return;

        if(navigation != null && navigation instanceof TNavigation) {
            // Every crumb and arrow is reset to VISIBLE first because a previous call may have
            // hidden some of them.
            groupView.setVisibility(View.VISIBLE);
            fupView.setVisibility(View.VISIBLE);
            forumView.setVisibility(View.VISIBLE);
            arrowView1.setVisibility(View.VISIBLE);
            arrowView2.setVisibility(View.VISIBLE);
            if(navigation.getGroup() != null && navigation.getGroup().getName() != null &&
                    !navigation.getGroup().getName().isEmpty()) {
                groupView.setText(navigation.getGroup().getName());
            } else {
                groupView.setVisibility(View.GONE);
                arrowView1.setVisibility(View.GONE);
            }

            // arrowView2 is hidden when either the forum or the fup is missing. For example, group
            // "A", fup "B" and no forum leave group, arrow1 and fup visible, while forum and
            // arrow2 are GONE.
            if(navigation.getForum() != null && navigation.getForum().getName() != null &&
                    !navigation.getForum().getName().isEmpty()) {
                forumView.setText(navigation.getForum().getName());
            } else {
                forumView.setVisibility(View.GONE);
                arrowView2.setVisibility(View.GONE);
            }

            if(navigation.getFup() != null && navigation.getFup().getName() != null &&
                    !navigation.getFup().getName().isEmpty()){
                fupView.setText(navigation.getFup().getName());
            } else {
                fupView.setVisibility(View.GONE);
                arrowView2.setVisibility(View.GONE);
            }

            forumView.setTextAppearance(getContext(), R.style.BreadcrumbHighlightText);
            // Runs 1000 ms later and scrolls to FOCUS_RIGHT, bringing the rightmost crumb into
            // view.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 1000);
        }
    }

    /**
     * Event payload for a tapped crumb. The click handlers fill only one of the three public
     * fields and leave the other two null.
     */
    public static class BreadCrumbSelection implements Serializable {

        public TFup fup;

        public TForum forum;

        public TForumGroup group;

        public BreadCrumbSelection (TForumGroup group, TFup fup, TForum forum) {
            this.fup = fup;
            this.group = group;
            this.forum = forum;
        }

        private static final long serialVersionUID = -5574658824309934954L;

    }
}
