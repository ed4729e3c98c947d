package soldelia.forum.dto;

/**
 * Reply of forum/list_latest_thread. Only its status is read.
 */
public class TLatestThreadWrapper extends TStatusWrapper {

}
