/*
 * Holds one parsed response made of a list of image entries and an on/off flag, bound to the JSON
 * keys "images" and "turnedOn"; the getters and setters only read and write these two fields.
 */
package com.norvavio.business.image;

import java.io.Serializable;
import java.util.List;

import unnamed.ParsedField;
import unnamed.JsonKey;

public class ImageResponse implements Serializable {
    private static final long serialVersionUID = 996494844528978226L;
    @ParsedField
    @JsonKey("images")
    private List<ImageVO> images;

    public List<ImageVO> getImages() {
        return images;
    }

    public boolean isTurnedOn() {
        return turnedOn;
    }

    public void setImages(List<ImageVO> images) {
        this.images = images;
    }

    public void setTurnedOn(boolean turnedOn) {
        this.turnedOn = turnedOn;
    }

    /**
     * The flag defaults to false when the key is absent or parsing leaves it unset.
     */
    @ParsedField
    @JsonKey("turnedOn")
    private boolean turnedOn;
}
