package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

/**
 * A hot live thread of the home page. The section fields are local: set when the list is split
 * into forum group sections.
 */
public class TLiveTopic extends TThread {

    private String action;
    @SerializedName("message_type")
    private String messageType;
    private int sectionId;
    private TForumGroup sectionGroup;
    private int sectionItemIndex;

    public String getAction() {
        return action;
    }

    public String getMessageType() {
        return messageType;
    }

    public int getSectionId() {
        return sectionId;
    }

    public TForumGroup getSectionGroup() {
        return sectionGroup;
    }

    public int getSectionItemIndex() {
        return sectionItemIndex;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public void setSectionGroup(TForumGroup sectionGroup) {
        this.sectionGroup = sectionGroup;
    }

    public void setSectionItemIndex(int sectionItemIndex) {
        this.sectionItemIndex = sectionItemIndex;
    }
}
