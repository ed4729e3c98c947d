/*
 * Gson wrapper for a share reply whose payload sits under "data".
 */
package soldelia.forum.dto;

import java.io.Serializable;

public class TShareAddedWrapper extends TStatusWrapper {

    private TShareData data;

    public TShareData getData() {
        return data;
    }

    /**
     * The share count of a thread after my/my_shares_add.
     */
    public static class TShareData implements Serializable {

        /**
         * The field name matches the JSON key, and the count arrives as text.
         */
        private String share_count;

        public String getShare_count() {
            return share_count;
        }
    }
}
