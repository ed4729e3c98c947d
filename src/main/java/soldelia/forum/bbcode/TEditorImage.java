package soldelia.forum.bbcode;

import java.io.Serializable;

/**
 * A web image in the editor ([img]url[/img]): its URL, the size given in the tag
 * ([img=width,height]) and the link it is wrapped in ([url=redirect]...[/url]); the size and
 * link are null when the tag has none. BBCodeUtil writes the tag back from these values.
 */
public class TEditorImage implements Serializable {
    private final String url;
    private final String width;
    private final String height;
    private final String redirect;

    public TEditorImage(String url, String width, String height, String redirect) {
        this.url = url;
        this.width = width;
        this.height = height;
        this.redirect = redirect;
    }

    public String getUrl() {
        return url;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getRedirect() {
        return redirect;
    }

    @Override
    public String toString() {
        return "TEditorImage{url='" + url + "', width='" + width + "', height='" + height
                + "', redirect='" + redirect + "'}";
    }
}
