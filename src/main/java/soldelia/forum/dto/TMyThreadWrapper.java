/*
 * Both keys map to TMyThread. Whichever key the reply lacks leaves its field null, so callers read
 * the non-null one.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of my/my_threads (myThread) and member/member_threads (memberThread).
 */
public class TMyThreadWrapper extends TStatusWrapper {

    @SerializedName("my_threads")
    private TMyThread myThread;
    @SerializedName("member_threads")
    private TMyThread memberThread;

    public TMyThread getMyThread() {
        return myThread;
    }

    public TMyThread getMemberThread() {
        return memberThread;
    }
}
