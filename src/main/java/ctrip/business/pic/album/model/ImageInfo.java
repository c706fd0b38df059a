/*
 * Serializable description of one local image: paths, timestamps, rotation, selection state and
 * album. Its identity rests only on the numeric id.
 */
package ctrip.business.pic.album.model;

import java.io.Serializable;

public class ImageInfo implements Serializable
{
	private static final long serialVersionUID = 1L;
	public String path;
	public long createTime;
	public long modifiedTime;
	public int rotate;
	public String thumbPath;
	public String uri;
	public String displayName = "";
	public boolean isChecked = false;
	public String album;
	public String albumId;
	public String allPath;
	public int position = -1;
	public int id;
	public String imageType;
	public String nickName = "";
	public String desp = "";
	public int index;
	public long dateTakenTime;

	public String editPath;
	

	/**
	 * Two images are equal exactly when their ids match, so a checked and an unchecked copy of id
	 * 7 count as the same in sets and lists.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (! (o instanceof ImageInfo)) {
			return false;
		}
		return (o != null) && (o instanceof ImageInfo) && (this.id == ((ImageInfo)o).id);
	}

	/**
	 * Returns the id itself, which stays consistent with equals.
	 */
	@Override
	public int hashCode() {
		return this.id;
	}

	public String getLocalIdentifier() {
		return String.valueOf(this.id);
	}
}
