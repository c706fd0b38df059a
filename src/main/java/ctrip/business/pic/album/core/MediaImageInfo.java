package ctrip.business.pic.album.core;

import java.io.Serializable;

/**
 * Every field is a String defaulting to "", so unset values read as empty, not null. Latitude and
 * longitude are text as well.
 */
public class MediaImageInfo implements Serializable {

	public String id = "";// "_id",
	public String latitude = "";// "latitude" 纬度
	public String longitude = "";// "longitude" 经度
	public String datetaken = "";// "datetaken" 拍摄时间
	public String date_add = "";// "date_add" 添加时间
	public String date_modify = "";// "date_modify" 修改时间
	public String display_name = "";// "display_name" 显示名称
	public String description = "";// "description" 描述

}
