/*
 * Defines the bundle keys and share-type tags used to pass share requests, plus three holders for
 * what is shared: a plain URL, a forum id, or a post thread. The three SHARETYPE values line up
 * with the three holder classes. Implementing Serializable lets each holder travel as a Bundle or
 * Intent extra under the BUNDLE_KEY constants.
 */
package soldelia.forum.app.sns;

import java.io.Serializable;

import soldelia.forum.dto.TNavigation;

/**
 * Description: The keys of social network sharing
 */
public class SNS {

    /**
     * These share-type tags are plain strings, so compare them with equals rather than ==.
     */
    public final static String SHARETYPE_URL = "url";
    public final static String SHARETYPE_POST = "post";
    public final static String SHARETYPE_FID = "fid";


    /**
     * Bundle keys for the share type, the post share data and the post's navigation object.
     */
    public final static String KEY_SHARE_TYPE = "keyShareType";
    public final static String BUNDLE_KEY_POST_SHARE_DATA = "bundleKeyPostShareData";
    public final static String BUNDLE_KEY_POST_NAVIGATION = "bundleKeyPostNavigation";

    /**
     * Describes a generic link share; every field is null when the object is built with the
     * no-argument constructor.
     */
    public static class ShareDataForURL implements Serializable {
        private String url;
        private String id;
        private String title;
        private String desc;
        private String thumbUrl;


        /**
         * Parameters run id, title, desc, url, thumbUrl, which is not the field order above.
         * Callers passing five strings must watch the positions.
         */
        public ShareDataForURL(String id, String title, String desc, String url, String thumbUrl) {
            this.desc = desc;
            this.id = id;
            this.thumbUrl = thumbUrl;
            this.title = title;
            this.url = url;
        }

        public ShareDataForURL() {
        }

        public String getDesc() {
            return desc;
        }

        public String getId() {
            return id;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Describes sharing a forum by its id and display name, with an optional navigation object.
     */
    public static class ShareDataForFid implements Serializable {
        private String des;
        private String fidName;
        private String fid;
        private String url;
        private String thumbUrl;
        /**
         * Java serialization of the holder fails unless a non-null navigation value is itself
         * serializable.
         */
        private soldelia.forum.dto.TNavigation navigation;


        public ShareDataForFid() {
        }

        /**
         * des is not a parameter; set it afterwards with setDes.
         */
        public ShareDataForFid(String fidName, String fid, String url, TNavigation navigation) {
            this.fidName = fidName;
            this.fid = fid;
            this.url = url;
            this.thumbUrl = thumbUrl;
            this.navigation = navigation;
        }

        public String getDes() {
            return des;
        }

        public String getFid() {
            return fid;
        }

        public String getFidName() {
            return fidName;
        }

        public soldelia.forum.dto.TNavigation getNavigation() {
            return navigation;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public void setFidName(String fidName) {
            this.fidName = fidName;
        }

        public void setNavigation(soldelia.forum.dto.TNavigation navigation) {
            this.navigation = navigation;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Describes sharing a post thread. With the no-argument constructor, totalPosts defaults to 0
     * and every reference field to null.
     */
    public static class ShareDataForPost implements Serializable {
        private String title;
        private String description;
        private String url;
        private String thumbUrl;
        private int totalPosts;
        private String style;
        /**
         * As in ShareDataForFid, a non-null navigation must be serializable for the holder to
         * serialize.
         */
        private soldelia.forum.dto.TNavigation navigation;
        private String tid;

        public ShareDataForPost() {
        }

        /**
         * style is not a parameter; set it with setStyle. tid is the fifth argument and totalPosts
         * the sixth.
         */
        public ShareDataForPost(String title, String description, String url, String thumbUrl, String tid, int totalPosts, TNavigation navigation) {
            this.title = title;
            this.description = description;
            this.url = url;
            this.thumbUrl = thumbUrl;
            this.tid = tid;
            this.totalPosts = totalPosts;
            this.navigation = navigation;
        }

        public String getDescription() {
            return description;
        }

        public soldelia.forum.dto.TNavigation getNavigation() {
            return navigation;
        }


        public String getStyle() {
            return style;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public String getTid() {
            return tid;
        }

        public String getTitle() {
            return title;
        }

        public int getTotalPosts() {
            return totalPosts;
        }

        public String getUrl() {
            return url;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setNavigation(soldelia.forum.dto.TNavigation navigation) {
            this.navigation = navigation;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTotalPosts(int totalPosts) {
            this.totalPosts = totalPosts;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
