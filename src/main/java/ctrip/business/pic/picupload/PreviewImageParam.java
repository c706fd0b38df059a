/*
 * Serializable holder for an image preview request: a channel, a list of image URLs and an auth
 * string, each with a plain getter and setter; setUrls stores the given list itself.
 */
package ctrip.business.pic.picupload;

import ctrip.foundation.ProguardKeep;

import java.io.Serializable;
import java.util.ArrayList;

@ProguardKeep
public class PreviewImageParam implements Serializable{
	private String channel;
	private ArrayList<String> urls;
	private String auth;
	public String getAuth() {
		return auth;
	}
	public void setAuth(String auth) {
		this.auth = auth;
	}
	public String getChannel() {
		return channel;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public ArrayList<String> getUrls() {
		return urls;
	}
	public void setUrls(ArrayList<String> urls) {
		this.urls = urls;
	}
	
}
