/*
 * Contract for adapters that store and report a single selected position.
 */
package soldelia.forum.interfaces;

public interface SelectableAdapter {

    void setSelection(int position);

    int getSelection();

}
