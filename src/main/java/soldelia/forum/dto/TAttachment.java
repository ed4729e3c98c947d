package soldelia.forum.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TAttachment implements Serializable {
	private String aid;
	@SerializedName("dateline_str")
	private String dateLineStr;
	/**
	 * "dateline" and "dateline_str" are separate keys. Each is filled independently and may be
	 * null on its own.
	 */
	@SerializedName("dateline")
	private String dateline;
	private String descriptions;
	@SerializedName("downloads")
	private String downLoads;
	@SerializedName("filename")
	private String fileName;
	@SerializedName("filesize")
	private String fileSize;
	@SerializedName("filetype")
	private String fileType;
	@SerializedName("fullpath")
	private String fullPath;
	private String id;
	/**
	 * A string, not a boolean, so callers must compare its text.
	 */
	@SerializedName("isimage")
	private String isImage;

	@SerializedName("readperm")
	private String readPerm;
	@SerializedName("thumbpath")
	private String thumbPath;

	/**
	 * The JSON key "location" fills locationStr. latlng is a separate key holding its own value.
	 */
	@SerializedName("location")
	private String locationStr;
	private String latlng;

	private String imagePath;
	/**
	 * The getter is isFromCamera() but the setter is setIsFromCamera().
	 */
	private boolean isFromCamera, hasMoreThanOneFrame;
	/**
	 * Defaults to true, whereas PickPhotoItem.showLocation defaults to false. Copying between the
	 * two needs the value set explicitly.
	 */
	private boolean showLocation = true;
	private boolean isDrawn;
	
	// for video attachments
	private String videoAttachCoverPath;
	private String videoAttachVideoPath;

	/**
	 * Gson builds instances through this no-arg constructor. showLocation therefore starts true
	 * unless the JSON sets it.
	 */
	public TAttachment() {

	}

	public String getAid() {
		return aid;
	}

	public String getDateLineStr() {
		return dateLineStr;
	}

	public String getDateline() {
		return dateline;
	}

	public String getDescriptions() {
		return descriptions;
	}

	public String getDownLoads() {
		return downLoads;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFileSize() {
		return fileSize;
	}

	public String getFileType() {
		return fileType;
	}

	public String getFullPath() {
		return fullPath;
	}

	public String getId() {
		return id;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getIsImage() {
		return isImage;
	}

	public String getLatlng() {
		return latlng;
	}

	public String getLocationStr() {
		return locationStr;
	}

	public String getReadPerm() {
		return readPerm;
	}

	public String getThumbPath() {
		return thumbPath;
	}


	public String getVideoAttachCoverPath() {
		return videoAttachCoverPath;
	}

	public String getVideoAttachVideoPath() {
		return videoAttachVideoPath;
	}

	public boolean isDrawn() {
		return isDrawn;
	}

	public boolean isFromCamera() {
		return isFromCamera;
	}

	public boolean isHasMoreThanOneFrame() {
		return hasMoreThanOneFrame;
	}

	public boolean isShowLocation() {
		return showLocation;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setDateLineStr(String dateLineStr) {
		this.dateLineStr = dateLineStr;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
	
	public void setDescriptions(String descriptions) {
		this.descriptions = descriptions;
	}

	public void setDownLoads(String downLoads) {
		this.downLoads = downLoads;
	}

	public void setDrawn(boolean drawn) {
		isDrawn = drawn;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}


	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public void setFullPath(String fullPath) {
		this.fullPath = fullPath;
	}

	public void setHasMoreThanOneFrame(boolean hasMoreThanOneFrame) {
		this.hasMoreThanOneFrame = hasMoreThanOneFrame;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}


	public void setIsFromCamera(boolean fromCamera) {
		isFromCamera = fromCamera;
	}

	public void setIsImage(String isImage) {
		this.isImage = isImage;
	}

	public void setLatlng(String latlng) {
		this.latlng = latlng;
	}

	public void setLocationStr(String locationStr) {
		this.locationStr = locationStr;
	}

	public void setReadPerm(String readPerm) {
		this.readPerm = readPerm;
	}

	public void setShowLocation(boolean showLocation) {
		this.showLocation = showLocation;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}

	public void setVideoAttachCoverPath(String videoAttachCoverPath) {
		this.videoAttachCoverPath = videoAttachCoverPath;
	}

	public void setVideoAttachVideoPath(String videoAttachVideoPath) {
		this.videoAttachVideoPath = videoAttachVideoPath;
	}
}
