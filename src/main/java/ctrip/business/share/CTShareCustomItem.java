/*
 * Serializable holder for one caller-defined share entry: title, icon, type, link and an optional
 * channel marker.
 */
package ctrip.business.share;

import ctrip.business.share.channelmarker.CTShareChannelMarkerModel;

import java.io.Serializable;

public class CTShareCustomItem implements Serializable {
	public String customTitle;
	public String customIcon;
	public String customType;
	public String customLink;
	public CTShareChannelMarkerModel channelMarker;
}
