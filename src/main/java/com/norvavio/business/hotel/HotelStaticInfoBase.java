/*
 * Base class for static hotel items. It keeps a chosen flag, a selected flag and an int keyword
 * type, and gives ITitle defaults of a null title and subtitle and zero ids. Subclasses override
 * these.
 */
package com.norvavio.business.hotel;

import com.norvavio.business.interfaces.ITitle;

import java.io.Serializable;

/**
 * 编写酒店的一些静态信息
 */
public class HotelStaticInfoBase implements ITitle, Serializable {
	private boolean choosen;
	private boolean selected;
	/**
	 * This holds a keyword type id. HotelStaticCityListInfo.setType assigns it, and
	 * HotelCityKeywordDataSource compares it with the KeywordType ids.
	 */
	private int type;

	public boolean getChoosen() {
		return choosen;
	}

	public boolean getSelected() {
		return selected;
	}

	@Override
	public String getSubtitle() {
		return null;
	}

	@Override
	public int getSubtitleResID() {
		return 0;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public long getTitleResID() {
		return 0;
	}

	public int getType() {
		return type;
	}

	public void setChoosen(boolean choosen) {
		this.choosen = choosen;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public boolean subtitleHidden() {
		return false;
	}

}
