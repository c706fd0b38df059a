/*
 * Serializable value object for a single image entry, with a description, an expiry value, an
 * image URL and a name, each bound to the JSON key of the same name by @JsonKey. It only stores
 * and returns these strings.
 */
package com.norvavio.business.image;

import java.io.Serializable;

import unnamed.ParsedField;
import unnamed.JsonKey;

public class ImageVO implements Serializable  {

    private static final long serialVersionUID = -5125639719588107188L;
    @ParsedField
    @JsonKey("desc")
    private String desc;


    public String getDesc() {
        return desc;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The expiry value is kept as the raw parsed text; no date conversion or expiry check happens
     * here.
     */
    @ParsedField
    @JsonKey("expiredTime")
    private String expiredTime;

    /**
     * Stored exactly as received; this class does not validate it as a URL.
     */
    @ParsedField
    @JsonKey("imageUrl")
    private String imageUrl;

    @ParsedField
    @JsonKey("name")
    private String name;
}
