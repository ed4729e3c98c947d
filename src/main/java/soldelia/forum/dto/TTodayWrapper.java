package soldelia.forum.dto;

/**
 * Reply of hottopics/today. Only its status is read.
 */
public class TTodayWrapper extends TStatusWrapper {

}
