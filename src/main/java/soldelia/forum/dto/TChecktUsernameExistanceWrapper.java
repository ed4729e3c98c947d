package soldelia.forum.dto;

/**
 * Reply of member/check_username_existance; the answer is in its status (success = the name is
 * free).
 */
public class TChecktUsernameExistanceWrapper extends TStatusWrapper {

}
