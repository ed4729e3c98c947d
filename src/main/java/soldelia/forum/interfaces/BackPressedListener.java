/*
 * Single-method callback for a back press that hands a boolean result back to its caller.
 */
package soldelia.forum.interfaces;

public interface BackPressedListener {

    boolean onBackPressed();

}
