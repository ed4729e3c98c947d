/*
 * Packs one of eight four-argument static calls into a Runnable: the id picks the call, and the
 * four Object fields are cast to that call's parameter types in order. The calls reach
 * WorkManager's Schedulers, an app-events ViewOnClickListener, DefaultScheduler, a media
 * EventDispatcher, the forum's block-user and suggested-username actions, and static methods on
 * pelvarix.b and pelvarix.e. Every field is final and set only in the constructor, so a task
 * always runs with the arguments it was built with.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkGenerationalId;

import com.facebook.appevents.suggestedevents.ViewOnClickListener;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

import java.util.List;

import kotlin.jvm.functions.Function0;

import soldelia.forum.util.post.PostActionUtil;
import soldelia.forum.util.user.AuthenticationFun;

import org.json.JSONObject;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the case in run; values 0 to 6 are distinct cases, and any other value runs the last
     * one.
     */
    public final int id;
    /**
     * The four slots hold arguments in parameter order, and their types depend on id; for id 4,
     * for example, they must be an Activity followed by three Strings.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public DispatchRunnable(int i, Object first, Object second, Object third, Object fourth) {
        this.id = i;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        // A mismatch between id and slot types surfaces only when run executes, as a
        // ClassCastException on whichever thread runs the task.
        switch (this.id) {
            case 0:
                Schedulers.b((List) this.first, (WorkGenerationalId) this.second, (Configuration) this.third, (WorkDatabase) this.fourth);
                return;
            case 1:
                ViewOnClickListener.a((JSONObject) this.first, (String) this.second, (ViewOnClickListener) this.third, (String) this.fourth);
                return;
            case 2:
                DefaultScheduler.b((DefaultScheduler) this.first, (TransportContext) this.second, (TransportScheduleCallback) this.third, (EventInternal) this.fourth);
                return;
            case 3:
                MediaSourceEventListener.EventDispatcher.d((MediaSourceEventListener.EventDispatcher) this.first, (MediaSourceEventListener) this.second, (MediaSource.MediaPeriodId) this.third, (MediaLoadData) this.fourth);
                return;
            case 4:
                PostActionUtil.addBlockUser((Activity) this.first, (String) this.second, (String) this.third, (String) this.fourth);
                return;
            case 5:
                AuthenticationFun.requestSuggestedUsername((EditText) this.first, (TextView) this.second, (Function0) this.third, (Context) this.fourth);
                return;
            case 6:
                pelvarix.b.a((pelvarix.z.a_2) this.first, (pelvarix.b) this.second, (pelvarix.b1) this.third, (pelvarix.s) this.fourth);
                return;
            default:
                pelvarix.e.a((pelvarix.z.a_2) this.first, (pelvarix.e) this.second, (pelvarix.b1) this.third, (pelvarix.s) this.fourth);
                return;
        }
    }
}
