package soldelia.forum.dto;

import java.io.Serializable;
import java.util.Objects;

/**
 * The Open Graph image of a link in a post draft: the page url and the image url found for it
 * (empty until fetched). Two entries are equal when both urls are equal.
 */
public class TOGImage implements Serializable {

    private String url;
    private String imgUrl;

    public TOGImage(String url, String imgUrl) {
        this.url = url;
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TOGImage)) {
            return false;
        }
        TOGImage other = (TOGImage) obj;
        return Objects.equals(url, other.url) && Objects.equals(imgUrl, other.imgUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(url, imgUrl);
    }
}
