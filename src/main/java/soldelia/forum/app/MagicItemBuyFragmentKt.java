/*
 * Declares an empty final class; it has no fields or methods.
 */
package soldelia.forum.app;

public final class MagicItemBuyFragmentKt {
}
