/*
 * Holds one photo album with its images, videos, selection count and item count. The static
 * factory builds the combined all-photos album, with an empty bucket id, id 0 and a localized
 * display name.
 */
package ctrip.business.pic.album.model;

import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

public class AlbumInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public LinkedList<VideoInfo> videos;
	public String mBucketId;
	public String mBucketName;
	/**
	 * Starts non-null, so a name can be shown before one is assigned.
	 */
	public String displayName = "";
	public String path;
	public String uri;
	public ArrayList<ImageInfo> images = new ArrayList<ImageInfo>();
	public int id;
	public int selectNumber = 0;
	public long mCount = 0;
    
    /**
     * 生成"全部照片"专辑对象
     */
    public static AlbumInfo createDefaultAlbum() {
    	AlbumInfo ctripAlbum = new AlbumInfo();
    	ctripAlbum.mBucketId = "";
    	ctripAlbum.id = 0;
    	ctripAlbum.displayName = MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getAllPicData());
        return ctripAlbum;
    }

}
