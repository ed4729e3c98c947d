/*
 * Attaches item click and long-click handling to a RecyclerView and forwards both events to one
 * OnItemClickListener, passing the RecyclerView, the item view and the adapter position. Setup is
 * a builder chain: addTo wraps the view, setClickMode optionally picks a mode, and
 * setOnItemClickListener ends the chain by building the support object, whose constructor wires
 * the handlers at once. In normal mode the events come from ItemClickSupport, and in any other
 * mode a RecyclerItemClickListener is added as an item touch listener. The handlers fetch the
 * listener and views through static accessors each time an event arrives.
 */
package soldelia.forum.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import soldelia.forum.util.AppUtil;
import soldelia.forum.util.DeviceUtil;
import soldelia.forum.util.TUtil;

public class NWRecyclerClickSupport {

    private RecyclerView mRv;
    private OnItemClickListener mListener;
    private int mClickMode = CLICK_MODE_NORMAL;
    private RecyclerItemClickListener mRecyclerItemClickListener;

    public static int CLICK_MODE_NORMAL = 1;
    public static int CLICK_MODE_EASY = 2;

    public static class SupportBuilder {

        private RecyclerView rv;
        private OnItemClickListener listener;
        private int clickMode = CLICK_MODE_NORMAL;

        public SupportBuilder(RecyclerView _rv) {
            this.rv = _rv;
        }

        public SupportBuilder setClickMode(int _clickMode) {
            this.clickMode = _clickMode;
            return this;
        }

        /**
         * Terminal builder call: it constructs the support object, so the handlers are attached
         * here, and setClickMode must come before it to have any effect. Each call builds a new
         * support object and attaches another set of handlers to the same view.
         */
        public NWRecyclerClickSupport setOnItemClickListener(OnItemClickListener _listener) {
            this.listener = _listener;
            NWRecyclerClickSupport support = new NWRecyclerClickSupport(this);
            return support;
        }

        static RecyclerView getRecyclerView(SupportBuilder builder) {
            return builder.rv;
        }

        static int getClickMode(SupportBuilder builder) {
            return builder.clickMode;
        }

        static OnItemClickListener getListener(SupportBuilder builder) {
            return builder.listener;
        }
    }


    public static SupportBuilder addTo(RecyclerView rv) {
        SupportBuilder builder = new SupportBuilder(rv);
        return builder;
    }

    private NWRecyclerClickSupport(SupportBuilder builder) {
        mRv = SupportBuilder.getRecyclerView(builder);
        mClickMode = SupportBuilder.getClickMode(builder);
        mListener = SupportBuilder.getListener(builder);

        // Only the exact CLICK_MODE_NORMAL value picks normal handling; any other int, not just
        // CLICK_MODE_EASY, takes the touch-listener path.
        if ( mClickMode == CLICK_MODE_NORMAL ) {
            behaveNormalClick();
        } else {
            behaveEasyClick();
        }
    }

    private void behaveNormalClick() {
        TUtil.log("behaveNormalClick()");
        ItemClickSupport.addTo(mRv).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                TUtil.log("Normal Click ");
                // When the builder was given a null listener the event is simply dropped.
                if ( getListener(NWRecyclerClickSupport.this) != null ) {
                    getListener(NWRecyclerClickSupport.this).onClick(recyclerView, v, position);
                }
            }
        }).setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {
                TUtil.log("Normal Long Click ");
                if ( getListener(NWRecyclerClickSupport.this) != null ) {
                    getListener(NWRecyclerClickSupport.this).onLongClick(recyclerView, v, position);
                }
                // Returning true reports the long click as handled, whether or not a listener
                // received it.
                return true;
            }
        });
    }


    // Handles clicks through a touch listener: in portrait mode further clicks are stopped for a while,
    // otherwise the touch listener is reset after each click.
    private void behaveEasyClick() {
        TUtil.log("behaveEasyClick()");
        // The field is assigned before the touch listener is registered, so the callback below,
        // which reads it back through getRecyclerItemClickListener, finds it set by the time any
        // touch arrives.
        mRecyclerItemClickListener = new RecyclerItemClickListener(mRv.getContext(), true, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public boolean onItemClick(View v, int position) {
                TUtil.log("Easy Click ");
                if ( DeviceUtil.isPortraitMode( NWRecyclerClickSupport.getRecyclerView(NWRecyclerClickSupport.this).getContext() ) ) {
                    AppUtil.stopClickAfterWhile( getRecyclerItemClickListener(NWRecyclerClickSupport.this) );
                } else {
                    getRecyclerItemClickListener(NWRecyclerClickSupport.this).reset();
                }
                // The touch listener is throttled or reset before the client listener is called.
                if ( getListener(NWRecyclerClickSupport.this) != null ) {
                    getListener(NWRecyclerClickSupport.this).onClick(getRecyclerView(NWRecyclerClickSupport.this), v, position);
                }
                // Both easy-mode callbacks return false, unlike the normal-mode long click, which
                // returns true.
                return false;
            }

            @Override
            public boolean onItemLongClick(View v, int position) {
                TUtil.log("Easy Long Click ");
                if ( getListener(NWRecyclerClickSupport.this) != null ) {
                    getListener(NWRecyclerClickSupport.this).onLongClick(getRecyclerView(NWRecyclerClickSupport.this), v, position);
                }
                return false;
            }
        });
        mRv.addOnItemTouchListener(mRecyclerItemClickListener);
    }

    private static OnItemClickListener getListener(NWRecyclerClickSupport recyclerClickSupport) {
        return recyclerClickSupport.mListener;
    }

    private static RecyclerView getRecyclerView(NWRecyclerClickSupport recyclerClickSupport) {
        return recyclerClickSupport.mRv;
    }


    /**
     * Client callback shared by both modes; parent is the RecyclerView the support was built for.
     */
    public interface OnItemClickListener {
        void onClick(ViewGroup parent, View view, int position);

        void onLongClick(ViewGroup parent, View view, int position);
    }

    private static RecyclerItemClickListener getRecyclerItemClickListener(NWRecyclerClickSupport recyclerClickSupport) {
        return recyclerClickSupport.mRecyclerItemClickListener;
    }
}
