// Stand-in for the IMAd engage ad SDK's com.evlerio.imadsdk.network.HttpResponse (outside code, not served):
// the result of one HTTP request.
package com.evlerio.imadsdk.network;

public class HttpResponse {
    private final String url;
    private final boolean success;
    private final Object args;
    private final byte[] body;

    public HttpResponse(String url, boolean success, Object args, byte[] body) {
        this.url = url;
        this.success = success;
        this.args = args;
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getArgs() {
        return args;
    }

    public byte[] getBody() {
        return body == null ? new byte[0] : body;
    }
}
