package soldelia.forum.dto;

/**
 * A video thread of a video channel.
 */
public class TVideoChannelListItem extends TThread {

}
