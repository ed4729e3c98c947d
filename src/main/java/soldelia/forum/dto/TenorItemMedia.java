package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The formats of a Tenor GIF; only the tiny GIF is used.
 */
public class TenorItemMedia implements Serializable {

    @SerializedName("tinygif")
    private TenorGif tinyGif;

    public TenorGif getTinyGif() {
        return tinyGif;
    }

    /**
     * One format of a Tenor GIF.
     */
    public static class TenorGif implements Serializable {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
