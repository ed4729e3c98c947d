package soldelia.forum.dto;

/**
 * Reply of admin/ratelist. Only its status is read.
 */
public class TModRateListWrapper extends TStatusWrapper {

}
