/*
 * Serializable holder for a single TTabImage, set through the constructor or setImage. The
 * no-argument constructor leaves it null.
 */
package soldelia.forum.dto;

import java.io.Serializable;

public class TStyle implements Serializable {

    private TTabImage image;

    public TStyle() {
    }

    public TStyle(TTabImage image) {
        this.image = image;
    }

    public TTabImage getImage() {
        return image;
    }

    public void setImage(TTabImage image) {
        this.image = image;
    }
}
