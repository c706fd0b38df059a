/*
 * Describes one local video for the album picker: location, timestamps as both strings and longs,
 * size, rotation, duration, cover and thumbnail paths, and identifiers. Fields are private behind
 * plain getters and setters. The exceptions are creationDate and modificationDate, which are
 * public and also have accessors. Two getters add logic: the local identifier falls back to the
 * numeric video id, and the original file name is read from the video name.
 */
package ctrip.business.pic.album.model;

import android.text.TextUtils;

import java.io.Serializable;

public class VideoInfo implements Serializable {
	private String album;
	/**
	 * The string timestamps sit alongside the long creationDate and modificationDate, and this
	 * class never converts between the two forms, so each must be set on its own.
	 */
	private String createTime;
	private String dateTakenTime;
	private String modifiedTime;
	private long videoId;
	private String lat;
	private String lon;
	private String videoFolderPath;
	private String videoCoverPath;
	private int rotate;
	private String videoPath;
	/**
	 * Starts non-null, so getVideoName and getOriginalFileName return a non-null value until null
	 * is set explicitly.
	 */
	private String videoName = "";
	private String authorName = "";
	private String description = "";
	private long duration = 0;
	private String thumbPath;
	private String localIdentifier;
	private int width;
	private int height;
	private int index;
	/** 文件名 */
	private String originalFileName;
	/** mimeType */
	private String mimeType;
	/** 创建日期 */
	public long creationDate;
	/** 修改日期 */
	public long modificationDate;

	public String getAlbum() {
		return album;
	}

	public String getAuthorName() {
		return authorName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public long getCreationDate() {
		return creationDate;
	}

	public String getDateTakenTime() {
		return dateTakenTime;
	}

	public String getDescription() {
		return description;
	}

	public long getDuration() {
		return duration;
	}

	public int getHeight() {
		return height;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Returns the stored identifier when it is neither null nor empty; otherwise it returns the
	 * video id as text. For example, a null identifier with videoId 1234 yields "1234", and an
	 * unset id yields "0".
	 */
	public String getLocalIdentifier() {
		if (!TextUtils.isEmpty(localIdentifier)) {
			return localIdentifier;
		} else {
			return String.valueOf(videoId);
		}
	}

	public String getMimeType() {
		return mimeType;
	}

	public long getModificationDate() {
		return modificationDate;
	}

	public String getModifiedTime() {
		return modifiedTime;
	}

	public String getOriginalFileName() {
		return videoName;
	}

	public int getRotate() {
		return rotate;
	}

	public String getThumbPath() {
		return thumbPath;
	}

	public String getVideoCoverPath() {
		return videoCoverPath;
	}

	public String getVideoFolderPath() {
		return videoFolderPath;
	}

	public long getVideoId() {
		return videoId;
	}

	public String getVideoName() {
		return videoName;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public int getWidth() {
		return width;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setCreationDate(long creationDate) {
		this.creationDate = creationDate;
	}

	public void setDateTakenTime(String dateTakenTime) {
		this.dateTakenTime = dateTakenTime;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * A null or empty value makes getLocalIdentifier fall back to the video id.
	 */
	public void setLocalIdentifier(String localIdentifier) {
		this.localIdentifier = localIdentifier;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public void setModificationDate(long modificationDate) {
		this.modificationDate = modificationDate;
	}

	public void setModifiedTime(String modifiedTime) {
		this.modifiedTime = modifiedTime;
	}

	public void setRotate(int rotate) {
		this.rotate = rotate;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}

	public void setVideoCoverPath(String videoCoverPath) {
		this.videoCoverPath = videoCoverPath;
	}

	public void setVideoFolderPath(String videoFolderPath) {
		this.videoFolderPath = videoFolderPath;
	}

	/**
	 * Also feeds getLocalIdentifier whenever no explicit identifier is set.
	 */
	public void setVideoId(long videoId) {
		this.videoId = videoId;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public void setWidth(int width) {
		this.width = width;
	}

}
