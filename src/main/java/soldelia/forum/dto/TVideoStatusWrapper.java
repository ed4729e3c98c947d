package soldelia.forum.dto;

/**
 * Reply of a video url check. Only its status is read.
 */
public class TVideoStatusWrapper extends TStatusWrapper {

}
