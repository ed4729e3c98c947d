/*
 * Holds the reply that carries an external link's page preview, which Gson fills by reflection.
 * The preview sits in the nested TExternalSource under the JSON key "source". Fields without
 * @SerializedName take their JSON key from the field name. Any key absent from the reply leaves
 * its field null.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TPostExternalSourceWrapper extends TStatusWrapper {

    private TExternalSource source;

    public TExternalSource getSource() {
        return source;
    }

    /**
     * Page data of an external link: url, title, description, image, and whether the host is on the
     * white list ("1"), with the alert shown otherwise.
     */
    public static class TExternalSource implements Serializable {

        private String url;
        private String title;
        private String description;
        private String image;
        /**
         * This is text, not a boolean, so callers compare it with "1"; null when the reply omits
         * it.
         */
        @SerializedName("is_url_in_white_list")
        private String isUrlInWhiteList;
        /**
         * Read when the host is off the white list; null when the key is absent.
         */
        @SerializedName("non_white_list_alert")
        private TPostNonWhiteListAlert nonWhiteListAlert;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }

        public String getIsUrlInWhiteList() {
            return isUrlInWhiteList;
        }

        public TPostNonWhiteListAlert getNonWhiteListAlert() {
            return nonWhiteListAlert;
        }
    }
}
