package soldelia.forum.dto;

/**
 * Reply of post/preview. Only its status is read.
 */
public class TPreviewWrapper extends TStatusWrapper {

}
