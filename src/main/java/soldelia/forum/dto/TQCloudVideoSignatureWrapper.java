package soldelia.forum.dto;

/**
 * This adds only the signature string to the status fields inherited from TStatusWrapper.
 */
public class TQCloudVideoSignatureWrapper extends TStatusWrapper {
    String signature;

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
