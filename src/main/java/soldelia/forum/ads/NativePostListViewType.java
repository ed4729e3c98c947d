/*
 * Chooses how a native ad is laid out in the post list, as one of three codes: title only, title
 * with summary, or title with quote. The weights come from a JSON extra when it parses and from
 * fixed defaults otherwise. The pick itself is delegated to DistributedRandom.
 */
package soldelia.forum.ads;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import soldelia.forum.dto.TAdExtraPostListViewType;
import soldelia.forum.util.DistributedRandom;

public class NativePostListViewType {

    public static final int TITLE_ONLY = 0;
    public static final int TITLE_SUMMARY = 1;
    public static final int TITLE_QUOTE = 2;

    public static final String KEY_VIEW_TYPE = "view_type";

    /**
     * Only a String extra is parsed; null or any other type goes straight to the defaults. The
     * three weights from the JSON are added as given, with no check here that they sum to 1.
     */
    public static int getViewType(Object extra) {
        if (extra != null && extra instanceof String) {
            TAdExtraPostListViewType postListViewType = parseAdExtra(extra.toString());
            if (postListViewType != null) {
                DistributedRandom distributedRandom = new DistributedRandom();
                distributedRandom.addEntity(TITLE_ONLY, postListViewType.getTitleOnly());
                distributedRandom.addEntity(TITLE_SUMMARY, postListViewType.getTitleSummary());
                distributedRandom.addEntity(TITLE_QUOTE, postListViewType.getTitleQuote());
                return (Integer) distributedRandom.getResult();
            }
        }

        // The defaults of 0.6, 0.2 and 0.2 favour title-only, for example about 60 of 100 calls if
        // the weights act as probabilities.
        DistributedRandom distributedRandom = new DistributedRandom();
        distributedRandom.addEntity(TITLE_ONLY, 0.6f);
        distributedRandom.addEntity(TITLE_SUMMARY, 0.2f);
        distributedRandom.addEntity(TITLE_QUOTE, 0.2f);
        return (Integer) distributedRandom.getResult();
    }

    /**
     * Malformed JSON is caught and yields null, which sends getViewType to the default weights.
     */
    private static TAdExtraPostListViewType parseAdExtra(String strJson) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(strJson, TAdExtraPostListViewType.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

}
