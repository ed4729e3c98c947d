/*
 * Declares an empty public class with no fields or methods.
 */
package soldelia.forum.app;

public class Z_ForumGroupFragment {
}
