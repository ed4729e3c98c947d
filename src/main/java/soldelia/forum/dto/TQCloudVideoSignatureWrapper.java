package soldelia.forum.dto;

/**
 * This adds the signature string, and the endpoint that the upload is posted to, to the status fields inherited from
 * TStatusWrapper.
 */
public class TQCloudVideoSignatureWrapper extends TStatusWrapper {
    String signature;
    @com.google.gson.annotations.SerializedName("upload_url")
    String uploadUrl;

    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
