/*
 * Describes one video file with file and thumbnail paths, a name, a duration, ids, folder details,
 * file and thumbnail URLs, and selected and from-camera flags. Both flags start false and change
 * only through setFromCamera and setSelected. The class does no I/O; it only stores what callers
 * set.
 */
package soldelia.forum.dto;

import java.io.Serializable;

public class TVideoFileInfo implements Serializable {

    private long duration;
    private int fileId;
    private String filePath;
    private String fileName;
    /**
     * Plain boolean, so an instance built by either constructor reads false until
     * setSelected(true).
     */
    private boolean isSelected = false;
    private String thumbPath;
    private String fileURL;
    private String thumbURL;
    private String videoId;
    private String folderId;
    private String folderName;
    private boolean isFromCamera = false;


    public TVideoFileInfo() {}

    /**
     * Fills only the file id, paths, name and duration; the URLs, videoId and folder fields stay
     * null and both flags false until set. The int duration widens to the long field, so 90000 is
     * stored as 90000L, while a long above Integer.MAX_VALUE must go through setDuration, since
     * casting it to int here would wrap.
     */
    public TVideoFileInfo(int fileId, String filePath, String fileName, String thumbPath, int duration) {
        this.fileId = fileId;
        this.filePath = filePath;
        this.fileName = fileName;
        this.thumbPath = thumbPath;
        this.duration = duration;
    }

    public long getDuration() {
        return this.duration;
    }

    public int getFileId() {
        return this.fileId;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public String getFileURL() {
        return this.fileURL;
    }

    public String getFolderId() {
        return this.folderId;
    }

    public String getFolderName() {
        return this.folderName;
    }

    public String getThumbPath() {
        return this.thumbPath;
    }

    public String getThumbURL() {
        return this.thumbURL;
    }

    public String getVideoId() {
        return this.videoId;
    }

    public boolean isFromCamera() {
        return this.isFromCamera;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileURL(String fileURL) {
        this.fileURL = fileURL;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setFromCamera(boolean isFromCamera) {
        this.isFromCamera = isFromCamera;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setThumbURL(String thumbURL) {
        this.thumbURL = thumbURL;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TVideoFileInfo{fileId=");
        sb.append(this.fileId);
        sb.append(", filePath='");
        sb.append(this.filePath);
        sb.append("', fileName='");
        sb.append(this.fileName);
        sb.append("', thumbPath='");
        sb.append(this.thumbPath);
        sb.append("', isSelected=");
        sb.append(this.isSelected);
        sb.append(", duration=");
        sb.append(this.duration);
        sb.append(", folderId='");
        sb.append(this.folderId);
        sb.append("', folderName='");
        sb.append(this.folderName);
        sb.append("'}");
        return sb.toString();
    }
}
