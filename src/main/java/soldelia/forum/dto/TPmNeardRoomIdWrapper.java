/*
 * Reply carrying one chat room id as text from the room_id key.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

public class TPmNeardRoomIdWrapper extends TStatusWrapper {

    @SerializedName("room_id")
    private String roomId;

    public String getRoomId() {
        return roomId;
    }
}
