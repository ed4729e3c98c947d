/*
 * Builds one javascript: URL that sets the page's first iframe and, if any div exists, its first
 * div to fixed pixel sizes. It then posts the available width and height to the iframe as
 * 'availableWidth:N' and 'availableHeight:N' strings, limited to targetOrigin.
 */
package com.evlerio.imadsdk.engage.view.script;

public class SizeScript extends LogConfig {

    private int availableHeight;
    private int availableWidth;
    private int divHeight;
    private int divWidth;
    private int iframeHeight;
    private int iframeWidth;

    public SizeScript(boolean enabled, int iframeWidth, int iframeHeight, int divWidth, int divHeight, int availableWidth, int availableHeight) {
        super(enabled);
        this.iframeWidth = iframeWidth;
        this.iframeHeight = iframeHeight;
        this.divWidth = divWidth;
        this.divHeight = divHeight;
        this.availableWidth = availableWidth;
        this.availableHeight = availableHeight;
    }

    @Override
    public String getScript() {
        String script = "";
        // The origin is stored in a page variable so that both postMessage calls below reuse it.
        script += String.format("var K_INNITY_AD_SERVER_DOMAIN = '%s';\n", targetOrigin);
        script += String.format("var iframes = document.getElementsByTagName('iframe');\n");
        script += String.format("iframes[0].style.width='%dpx';\n", iframeWidth);
        script += String.format("iframes[0].style.height='%dpx';\n", iframeHeight);
        script += String.format("var divs = document.getElementsByTagName('div');\n");
        // Resizing the div and making it static happens only when the page has at least one div.
        script += String.format("if (divs.length) {\n");
        script += String.format("divs[0].style.width='%dpx';\n", divWidth);
        script += String.format("divs[0].style.height='%dpx';\n", divHeight);
        script += String.format("divs[0].style.position='static';\n");
        script += String.format("}\n");
        script += String.format("iframes[0].contentWindow.postMessage('availableWidth:%d', K_INNITY_AD_SERVER_DOMAIN);\n", availableWidth);
        script += String.format("iframes[0].contentWindow.postMessage('availableHeight:%d', K_INNITY_AD_SERVER_DOMAIN);\n", availableHeight);
        // The prefix is added once at the end, so the newline-joined lines run as a single script.
        // For example, iframeWidth 320 yields iframes[0].style.width='320px'.
        return "javascript:".concat(script);
    }
}
