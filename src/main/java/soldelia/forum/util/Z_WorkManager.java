/*
 * Declares an empty public class with no fields or methods.
 */
package soldelia.forum.util;

public class Z_WorkManager {}
