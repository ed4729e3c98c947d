/*
 * Shows one tappable cell per reaction type of a post. Each cell has an icon, a count and a text
 * color, picked from static tables keyed by the reaction type plus a state suffix. A tap goes to
 * Callbacks with the reaction type, or with "reset" when the user taps their current reaction.
 * fireForumLike changes the counts on the post in place, redraws, and sends the reaction to the
 * server at most once per 1500 ms, putting off a send that comes too early. setPost keeps a deep
 * copy as a snapshot, which a failed request restores.
 */
package soldelia.forum.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

import soldelia.forum.app.R;
import soldelia.forum.dto.TPost;
import soldelia.forum.dto.TPostReactionElement;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.dto.TThread;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.util.AppUtil;
import soldelia.forum.util.FaLegacyHelper;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.TUtil;

public class ForumLikeBarView extends LinearLayout {
  /**
   * Runs the put-off send that fireForumLike posts when the previous send was under 1500 ms ago.
   */
  private Handler mHandler;
  private TPost mPost;
  /**
   * Deep copy taken by setPost; uiRollback restores it when the server request fails.
   */
  private TPost mPostClone;
  /**
   * Time in ms of the last send, or of a tap that came within 1500 ms of one; both fireForumLike
   * and its put-off runnable wait until 1500 ms have passed since it.
   */
  private long mLastSendReaction;
  /**
   * Time of the last tap passed to the callback; taps under 300 ms later are ignored.
   */
  private long mLastClickTime;
  /**
   * Set by fireForumLike; updateUI plays the zoom animation on the cell matching the user's
   * reaction and then clears it, so one tap animates at most once.
   */
  private boolean isAnimateBtn = false;
  /**
   * Static tables shared by every instance and filled once on first use; keys are
   * "<type>_on_self", "<type>_on_public" or "<type>_off_zero", as built by capResKey.
   */
  private static HashMap<String, Integer> hmResIdImgEngage;
  private static HashMap<String, Integer> hmTextColorEngage;
  private static HashMap<String, String> hmEmptyTotal; //for display if total = "0"
  /**
   * Text color for keys missing from hmTextColorEngage; it is read from resources again on each
   * initData call.
   */
  private static int defaultColor;
  private Callbacks mCallbacks;
  
  /**
   * Receives taps so the host decides what happens; the reaction string is the cell's tag or
   * "reset".
   */
  public static interface Callbacks {
    void onEngageBtnClicked(ForumLikeBarView i_viewForumLikeBar, String i_strReaction, TPost i_post);
  }
  
  public class OnEngageBtnClick implements OnClickListener{
    @Override
    public void onClick(View v) {
      // The tag is the reaction type set on the cell in updateUI. Example: with the user's
      // reaction "like", a tap on the "like" cell gives "reset" and a tap on "dislike" gives
      // "dislike".
      String strActionType = v.getTag() + "";
      if (strActionType.equals(mPost.getPostReaction().getReactionByUser())) { //user hit again and UNDO the reaction
        strActionType = "reset";
      }

      // Drops taps that come under 300 ms after the last accepted one.
      if (System.currentTimeMillis() - mLastClickTime >= 300) {
        // Moving the send time forward means a put-off send already posted by fireForumLike finds
        // less than 1500 ms passed when it runs, so it skips; the next fireForumLike also puts its
        // send off.
        if (mLastSendReaction > 0 && (System.currentTimeMillis() - mLastSendReaction) < 1500) {
          //cancel previous unfinished action first
          mLastSendReaction = System.currentTimeMillis();
        }      

        if (mCallbacks != null) {
          mCallbacks.onEngageBtnClicked(ForumLikeBarView.this, strActionType, mPost);
        }

        mLastClickTime = System.currentTimeMillis();
      }
      
    }
  }

  public ForumLikeBarView(Context i_context) {
    super(i_context);
    mHandler = new Handler();
    init();
  }

  public ForumLikeBarView(Context i_context, AttributeSet i_attr) {
    super(i_context, i_attr);
    mHandler = new Handler();
    init();
  }

  /*---------------------------------------------
   * Private Methods here
   --------------------------------------------*/
  private String capResKey(TPostReactionElement i_engage, String i_actionType) {
    if (i_engage == null) {
      return "";
    }
    String R_key_result = "";
    if (!TUtil.isEmpty(i_engage.getTotal()) &&
        NumberUtil.parseInt(i_engage.getTotal()) > 0)
    {
      R_key_result = i_engage.getType().equals(i_actionType) ? "_on_self" : "_on_public";

    } else {
      R_key_result = "_off_zero";
    }
    R_key_result = i_engage.getType() + R_key_result;

    return R_key_result;
  }

  /**
   * Falls back to defaultColor when the key is not in the table.
   */
  private int getTextColorEngage(TPostReactionElement i_engage, String i_actionType) {
    int R_result = defaultColor;

    String strKey = capResKey(i_engage, i_actionType);
    if (hmTextColorEngage.containsKey(strKey)) {
      R_result = hmTextColorEngage.get(strKey);
    }

    return R_result;
  }

  /**
   * Returns -1 for a key not in the table, such as an unknown reaction type; updateUI then hides
   * that cell.
   */
  private int getResIdEngage(TPostReactionElement i_engage, String i_actionType) {
    int R_int_resId = -1;
    String strKey = capResKey(i_engage, i_actionType);
    if (hmResIdImgEngage.containsKey(strKey)) {
      R_int_resId = hmResIdImgEngage.get(strKey);
    }
    return R_int_resId;
  }

  /**
   * Positive totals are formatted by AppUtil.formatLongNumber; otherwise the per-type placeholder
   * from hmEmptyTotal is used, passed through Null2Str when the type has none.
   */
  private String formatTotal(TPostReactionElement i_engage) {
    String R_str_fTotal;
    if (!TUtil.isEmpty(i_engage.getTotal()) &&
        NumberUtil.parseInt(i_engage.getTotal()) > 0)
    {
      R_str_fTotal = AppUtil.formatLongNumber(getContext(), i_engage.getTotal());

    } else {
      R_str_fTotal = TUtil.Null2Str(hmEmptyTotal.get(i_engage.getType()));
    }
    return R_str_fTotal;
  }

  /**
   * initData must run first so the static tables exist before updateUI reads them.
   */
  private void init() {
    initData(getContext());

    this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    this.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

    //for display if total = "0"
    if (hmEmptyTotal == null) {
      hmEmptyTotal = new HashMap<>();
      hmEmptyTotal.put("like",    getContext().getString(R.string.xd_forumReact_like_empty));
      hmEmptyTotal.put("dislike", getContext().getString(R.string.xd_forumReact_dislike_empty));
    }
  }

  /**
   * Each table is built only while it is null, so later calls just refresh defaultColor.
   */
  private static void initData(Context i_context) {
    //for img resId
    if (hmResIdImgEngage == null) {
      hmResIdImgEngage = new HashMap<>();
      hmResIdImgEngage.put("like_on_self",     R.drawable.thumb_up);
      hmResIdImgEngage.put("like_on_public",   R.drawable.thumb_up_off);
      hmResIdImgEngage.put("like_off_zero",    R.drawable.thumb_up_off_zero);
      hmResIdImgEngage.put("dislike_on_self",   R.drawable.thumb_down);
      hmResIdImgEngage.put("dislike_on_public", R.drawable.thumb_down_off);
      hmResIdImgEngage.put("dislike_off_zero",  R.drawable.thumb_down_off_zero);
    }

    //for text color
    defaultColor = i_context.getResources().getColor(R.color.smallColor);
    // On-self and on-public share one color per type; zero counts use defaultColor.
    if (hmTextColorEngage == null) {
      hmTextColorEngage = new HashMap<>();
      hmTextColorEngage.put("like_on_self",    i_context.getResources().getColor(R.color.textThumbUp));
      hmTextColorEngage.put("like_on_public",  i_context.getResources().getColor(R.color.textThumbUp));
      hmTextColorEngage.put("like_off_zero",   defaultColor);
      hmTextColorEngage.put("dislike_on_self", i_context.getResources().getColor(R.color.textThumbDown));
      hmTextColorEngage.put("dislike_on_public", i_context.getResources().getColor(R.color.textThumbDown));
      hmTextColorEngage.put("dislike_off_zero",  defaultColor);
    }
  }

  /**
   * Marks the user's reaction and adds one to the first element of that type; a type with no
   * element only changes the marker.
   */
  private void plusOneByActionType(String i_actionType) {
    mPost.getPostReaction().setReactionByUser(i_actionType);
    for (TPostReactionElement engage : mPost.getPostReaction().getReactionList()) {
      if (i_actionType.equals(engage.getType())) {
        engage.setTotal((NumberUtil.parseInt(engage.getTotal()) + 1) + "");
        break;
      }
    }
  }

  /**
   * Takes the user's previous reaction out of the counts by subtracting one from the first element
   * matching it, and does nothing when there was none. It leaves the marker for the caller to
   * replace.
   */
  private void resetAll() {
    String strPrevAction = mPost.getPostReaction().getReactionByUser();
    for (TPostReactionElement engage : mPost.getPostReaction().getReactionList()) {
      if (strPrevAction != null && strPrevAction.equals(engage.getType())) {
        engage.setTotal((NumberUtil.parseInt(engage.getTotal()) - 1) + "");
        break;
      }
    }
  }

  /**
   * The Volley listeners run after the request ends; the thread id is sent as "" when there is no
   * thread.
   */
  private void sendReactionToServer(final Activity i_activity, final String i_actionType, final String i_pid, final TThread i_thread) {
    TPhoneService.
    newInstance(getContext().getApplicationContext()).
    updatePostReaction(
        new Response.Listener<TStatusWrapper>() {
          @Override
          public void onResponse(TStatusWrapper i_statWrapper) {
            TUtil.log("update Reaction Suc --> no UI change normally >>> " + i_actionType);
            // Passing true sends the redraw through setPost, so the current post becomes the new
            // rollback snapshot.
            updateUIAfterClick(i_actionType, true);
            ga_log(i_thread, i_actionType, i_pid);
          }
        },
        new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError i_error) {
            TUtil.log("update Reaction FAILED !!! --> rollback UI");
            // uiRollback redraws, so it is skipped when the view has no context.
            if (getContext() != null) {
              uiRollback();
            }
          }
        },
        i_pid,
        i_actionType,
        i_thread != null ? i_thread.getTid() : ""
    );

  }

  /**
   * Logs only when the thread has navigation with both a group and a forum; every value goes
   * through Null2Str before it is sent to both analytics helpers.
   */
  private void ga_log(TThread i_thread, String i_actionType, String i_pid) {
    if (getContext() == null){
      return;
    }
    if (i_thread != null && i_thread.getNavigation() != null &&
        i_thread.getNavigation().getGroup() != null && i_thread.getNavigation().getForum() != null) {
      String strGid = TUtil.Null2Str(i_thread.getNavigation().getGroup().getGid());
      String strGidName = TUtil.Null2Str(i_thread.getNavigation().getGroup().getName());
      String strFid = TUtil.Null2Str(i_thread.getNavigation().getForum().getFid());
      String strFidName = TUtil.Null2Str(i_thread.getNavigation().getForum().getName());
      String strTid = TUtil.Null2Str(i_thread.getTid());
      String strTidSubject = TUtil.Null2Str(i_thread.getSubject());

      String strLog = "testing LikeBarView" +
          " gid : " + strGid + ", gidName : " + strGidName +
          ", fid : " + strFid + ", fidName : " + strFidName +
          ", tid : " + strTid + ", tidSubject : " + strTidSubject +
          ", reaction_type : " + i_actionType +
          ", pid : " + i_pid + " ";

      TUtil.log(strLog);
      GAHelper.log_click_on_post_reaction(
          getContext().getApplicationContext(),
          strGid, strGidName, strFid, strFidName, strTid, strTidSubject, i_actionType, i_pid
      );
      // This helper gets each id and name joined with no separator, e.g. gid "12" and name "News"
      // give "12News".
      FaLegacyHelper.logPushGG(
          getContext().getApplicationContext(),
          strGid + strGidName,
          strFid + strFidName,
          "content"
      );
    }
  }

  /**
   * Replaces mPost with a fresh deep copy of the snapshot, so the snapshot itself stays intact for
   * a later rollback.
   */
  private void uiRollback() {
    mPost = (TPost) TUtil.deepClone(mPostClone);
    updateUI();
  }

  /**
   * resetAll runs before plusOneByActionType because the latter overwrites the user's reaction,
   * which resetAll reads. Example: user on "like", like 5 and dislike 2, action "dislike": like
   * goes to 4, dislike to 3, and the reaction becomes "dislike". For "reset", like goes to 4 and
   * the marker becomes "reset", which matches no type, so no cell shows "_on_self".
   */
  private void updateUIAfterClick(String i_actionType, boolean isNeedServerResp) {
    if ("reset".equals(i_actionType)) {
      resetAll();

    } else {
      resetAll();
      plusOneByActionType(i_actionType);
    }
    mPost.getPostReaction().setReactionByUser(i_actionType);

    // true goes through setPost and takes a new snapshot; false only redraws and keeps the old
    // snapshot for rollback.
    if (isNeedServerResp) {
      setPost(mPost);
    } else {
      updateUI();
    }
  }

  /*---------------------------------------------
   * Public Methods here
   --------------------------------------------*/
  public void fireForumLike(final Activity i_activity, final String i_actionType, final String i_pid, final TThread i_thread) {
    TUtil.log("fireForumLike(" + i_actionType + ", " + i_pid + ")");
    this.isAnimateBtn = true;
    updateUIAfterClick(i_actionType, false);

    // Sends now if 1500 ms have passed since the last send; otherwise posts a retry 1500 ms later.
    if (System.currentTimeMillis() - mLastSendReaction >= 1500) {
      sendReactionToServer(i_activity, i_actionType, i_pid, i_thread);
      mLastSendReaction = System.currentTimeMillis();

    } else {
      mHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          // The retry applies the change and sends only if no send or tap moved mLastSendReaction
          // within the last 1500 ms; otherwise it is dropped.
          if (System.currentTimeMillis() - mLastSendReaction >= 1500) {
            updateUIAfterClick(i_actionType, false);
            sendReactionToServer(i_activity, i_actionType, i_pid, i_thread);
            mLastSendReaction = System.currentTimeMillis();
          }
        }
      }, 1500);
    }
  }

  public void setCallbacks(Callbacks i_cb) {
    mCallbacks = i_cb;
  }

  /**
   * Keeps the given post object itself, so later count changes alter the caller's object, and adds
   * a deep copy as the rollback snapshot.
   */
  public void setPost(TPost i_post) {
    mPost = i_post;
    mPostClone = (TPost) TUtil.deepClone(i_post);

    updateUI();
  }

  /**
   * Reuses a child cell found by its tag, the reaction type, or inflates and tags a new one, so
   * repeat calls update cells in place. Elements that are null or have an empty type are skipped.
   */
  public void updateUI() {
    if (mPost == null ||
        mPost.getPostReaction() == null ||
        mPost.getPostReaction().getReactionList() == null) {
      return;
    }

    int size = mPost.getPostReaction().getReactionList().size();

    for (int i = 0; i < size; i++) {
      TPostReactionElement e = mPost.getPostReaction().getReactionList().get(i);

      if (e != null && !TUtil.isEmpty(e.getType())) {
        View rootView = findViewWithTag(e.getType());

        if (rootView == null) {
          rootView = LayoutInflater.from(getContext()).inflate(R.layout.cell_post_reaction, null);
          rootView.setTag(e.getType());
          ForumLikeBarView.this.addView(rootView);
        }

        ImageView imgIcon = (ImageView) rootView.findViewById(R.id.imgEngage);
        // The user's reaction decides between the "_on_self" and "_on_public" look.
        int resId = getResIdEngage(e, mPost.getPostReaction().getReactionByUser());
        if (resId == -1) {
          rootView.setVisibility(View.GONE);

        } else {
          imgIcon.setImageResource(resId);
          TextView tvEngageTotal = (TextView) rootView.findViewById(R.id.tvTotal);
          tvEngageTotal.setText(formatTotal(e));
          tvEngageTotal.setTextColor(getTextColorEngage(e, mPost.getPostReaction().getReactionByUser()));

          // Only the cell matching the user's reaction animates; after "reset" none matches, so
          // the flag stays set.
          if (isAnimateBtn) {
            if (e.getType() != null &&
                mPost.getPostReaction().getReactionByUser() != null &&
                e.getType().equals(mPost.getPostReaction().getReactionByUser())) {
              Animation animation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim.zoom_fade);
              imgIcon.startAnimation(animation);
              this.isAnimateBtn = false;
            }
          }

          //set btn on click
          rootView.setOnClickListener(new OnEngageBtnClick());
        }
      }
    }
  }

  /**
   * Static lookups for callers outside an instance; they always use the "_on_public" look and
   * build the tables if needed. Example: "like" gives R.drawable.thumb_up_off, and an unknown type
   * gives -1.
   */
  public static int getResIdEngage(Context i_context, String engageType) {
    if (hmResIdImgEngage == null) {
      initData(i_context);
    }

    String strKey = engageType + "_on_public";
    if (hmResIdImgEngage.containsKey(strKey)) {
      return hmResIdImgEngage.get(strKey);
    }
    return -1;
  }

  /**
   * Falls back to defaultColor for an unknown type; "like" gives the textThumbUp color.
   */
  public static int getTextColorEngage(Context i_context, String engageType) {
    if (hmTextColorEngage == null) {
      initData(i_context);
    }

    int R_int_result = defaultColor;

    String strKey = engageType + "_on_public";
    if (hmTextColorEngage.containsKey(strKey)) {
      R_int_result = hmTextColorEngage.get(strKey);
    }

    return R_int_result;
  }
}
