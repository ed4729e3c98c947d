/*
 * Reply holding a list of images read from the image key.
 */
package soldelia.forum.dto;

import java.util.ArrayList;

public class TImageWrapper extends TStatusWrapper {

    private ArrayList<TImage> image;

    public ArrayList<TImage> getImage() {
        return image;
    }
}
