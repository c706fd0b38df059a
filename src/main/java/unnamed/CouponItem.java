/*
 * Holds one item's display settings: title, scale, priority index, resource file path, unique key
 * and visibility. The fields are public and mutable, so callers may change them either directly or
 * through the setters, and copy() gives an independent holder with the same values.
 */
package unnamed;

import androidx.annotation.NonNull;

public class CouponItem {

	public String title ;//名称
	public double scale ;//比例
	public int index ;//位置优先级
	public String filePath ;//资源文件路径
	public String key ;//唯一标识，
	public boolean visible ;//是否显示

	/**
	 * Builds a new item from the current six field values, so later setters on either object leave
	 * the other unchanged; the String fields still point at the same immutable strings.
	 */
	@NonNull
	public final CouponItem copy() {
		return new CouponItem(title, scale, index, filePath, key, visible);
	}

	public double getScale() {
		return scale;
	}

	public int getIndex() {
		return index;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getTitle() {
		return title;
	}

	public String getKey() {
		return key;
	}

	public boolean isVisible(){
		return visible;
	}

	public void setScale(double scale) {
		this.scale = scale;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Assigns every field exactly as given, with no checks, so null title, path or key values are
	 * kept.
	 */
	public CouponItem(String title, double scale, int index, String filePath, String key, boolean visible) {
		this.title = title;
		this.scale = scale;
		this.index = index;
		this.filePath = filePath;
		this.key = key;
		this.visible = visible;
	}

	/**
	 * Leaves every field at its Java default: null strings, zero scale and index, and not visible.
	 */
	public CouponItem() {

	}
}
