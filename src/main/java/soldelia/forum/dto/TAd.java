/*
 * Describes one ad entry: where it comes from, its key, a percentage value, an fb value, fallback
 * entries, extras and allowed sizes. Fields map from JSON by their names or the keys in
 * @SerializedName. Several constructors set growing prefixes of the fields and leave the rest at
 * their defaults, and clone makes a field-by-field copy.
 */
package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TAd implements Serializable {
    private String source;
    private String key;
    /**
     * Kept as a String, not a number; nothing in this class parses it.
     */
    private String percentage;
    @Deprecated
    private String url = "";
    private String fb = "";
    /**
     * Read from the JSON key "fb_to"; null when the key is absent or a constructor other than the
     * six-argument one is used.
     */
    @SerializedName("fb_to")
    private List<TAdFallback> fallbackTo;
    @SerializedName("extras")
    private List<TAdExtra> extras;

    @SerializedName("ad_size")
    private List<String> adSizes;

    public List<String> getAdSizes() {
        return adSizes;
    }

    public void setAdSizes(List<String> adSizes) {
        this.adSizes = adSizes;
    }

    /**
     * The only constructor that sets fallbackTo; none of them sets extras or adSizes.
     */
    public TAd(String source, String key, String percentage, String url, String fb, List<TAdFallback> fallbackTo) {
        this.source = source;
        this.key = key;
        this.percentage = percentage;
        this.url = url;
        this.fb = fb;
        this.fallbackTo = fallbackTo;
    }

    public TAd(String source, String key, String percentage, String url, String fb) {
        this.source = source;
        this.key = key;
        this.percentage = percentage;
        this.url = url;
        this.fb = fb;
    }

    public TAd(String source, String key, String percentage, String url) {
        this.source = source;
        this.key = key;
        this.percentage = percentage;
        this.url = url;
    }

    /**
     * Leaves key null and keeps fb at its "" default.
     */
    public TAd(String source, String percentage, String url) {
        this.source = source;
        this.percentage = percentage;
        this.url = url;
    }

    /**
     * Lets Gson and clone build an instance and fill it field by field.
     */
    public TAd() {
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    @Deprecated
    public String getUrl() {
        return url;
    }

    @Deprecated
    public void setUrl(String url) {
        this.url = url;
    }

    public String getFb() {
        return fb;
    }

    public void setFb(String fb) {
        this.fb = fb;
    }

    public List<TAdFallback> getFallbackTo() {
        return fallbackTo;
    }

    public void setFallbackTo(List<TAdFallback> fallbackTo) {
        this.fallbackTo = fallbackTo;
    }

    public List<TAdExtra> getExtras() {
        return extras;
    }

    public void setExtras(List<TAdExtra> extras) {
        this.extras = extras;
    }

    @Override
    public String toString() {
        return "TAd{" +
                "source='" + source + '\'' +
                ", key='" + key + '\'' +
                ", percentage='" + percentage + '\'' +
                ", url='" + url + '\'' +
                ", fb='" + fb + '\'' +
                ", fallbackTo=" + fallbackTo +
                ", extras=" + extras +
                ", adSizes=" + adSizes +
                '}';
    }

    /**
     * Shallow copy: the new object shares the same fallbackTo, extras and adSizes lists, so
     * changing one of those lists shows up in both copies. It builds through the no-arg
     * constructor instead of super.clone, so TAd need not implement Cloneable.
     */
    @Override
    public TAd clone() {
        TAd ad = new TAd();
        ad.setSource(source);
        ad.setKey(key);
        ad.setPercentage(percentage);
        ad.setUrl(url);
        ad.setFb(fb);
        ad.setFallbackTo(fallbackTo);
        ad.setExtras(extras);
        ad.setAdSizes(adSizes);
        return ad;
    }
}
