package soldelia.forum.dto;

/**
 * A TV video related to another one. The server sends the same fields as for a related thread;
 * the class of its own tells the two lists apart.
 */
public class TUwantsTvItem extends TRelatedThread {
}
