/*
 * Empty final class: it declares no members of any kind.
 */
package soldelia.forum.app.donate;

public final class CandyPacksDialogFragmentKt {}
