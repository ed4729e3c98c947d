package soldelia.forum.dto;

/**
 * A member profile as returned by member/info.
 */
public class TUserInfo extends TMember {

}
