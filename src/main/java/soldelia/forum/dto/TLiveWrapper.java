package soldelia.forum.dto;

/**
 * Reply of hottopics/live. Only its status is read.
 */
public class TLiveWrapper extends TStatusWrapper {

}
