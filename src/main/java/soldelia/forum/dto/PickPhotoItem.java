package soldelia.forum.dto;

import java.io.Serializable;

/**
 * Serializable, so any field added here must also be serializable.
 */
public class PickPhotoItem implements Serializable {
    public String sdcardPath;
    public String thumbnailPath;
    public long imageID;
    public boolean isFromCamera;
    /**
     * Stays false unless setImageBroken marks the image as unusable.
     */
    public boolean isImageBroken = false;
    public boolean hasMoreThanOneFrame;
    public boolean showLocation;
    /**
     * The coordinates stay 0.0 until set. A zero pair cannot be told apart from a real position at
     * 0,0 by value alone.
     */
    public double latitude;
    public double longitude;
    public String locationStr;

    public PickPhotoItem() {
    }

    /**
     * This constructor leaves the location fields at their defaults: showLocation false,
     * coordinates 0.0, locationStr null.
     */
    public PickPhotoItem(String sdcardPath, String thumbPath, long imageID, boolean isFromCam, boolean hasMoreThanOneFrame) {
        this.sdcardPath = sdcardPath;
        this.thumbnailPath = thumbPath;
        this.imageID = imageID;
        this.isFromCamera = isFromCam;
        this.hasMoreThanOneFrame = hasMoreThanOneFrame;
    }

    public long getImageID() {
        return imageID;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLocationStr() {
        return locationStr;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getSdcardPath() {
        return sdcardPath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public boolean isFromCamera() {
        return isFromCamera;
    }

    public boolean isHasMoreThanOneFrame() {
        return hasMoreThanOneFrame;
    }

    public boolean isImageBroken() {
        return isImageBroken;
    }

    public boolean isShowLocation() {
        return showLocation;
    }

    /**
     * Writes the same field as setIsFromCamera.
     */
    public void setFromCamera(boolean fromCamera) {
        isFromCamera = fromCamera;
    }

    public void setHasMoreThanOneFrame(boolean hasMoreThanOneFrame) {
        this.hasMoreThanOneFrame = hasMoreThanOneFrame;
    }

    public void setImageBroken(boolean imageBroken) {
        isImageBroken = imageBroken;
    }

    public void setImageID(long imageID) {
        this.imageID = imageID;
    }

    /**
     * Duplicate of setFromCamera; both set isFromCamera.
     */
    public void setIsFromCamera(boolean isFromCamera) {
        this.isFromCamera = isFromCamera;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocationStr(String locationStr) {
        this.locationStr = locationStr;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setSdcardPath(String sdcardPath) {
        this.sdcardPath = sdcardPath;
    }

    public void setShowLocation(boolean showLocation) {
        this.showLocation = showLocation;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
