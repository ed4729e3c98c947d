package soldelia.forum.ui;

/**
 * Supplies the label shown in the bubble for one position in the data set.
 */
public interface BubbleTextGetter {

  /**
   * This should return the text that needs to be shown in the bubble for the specified position of
   * the data set.
   * @param pos position
   * @return the text to show
   */
  String getTextToShowInBubble(int pos);
}
