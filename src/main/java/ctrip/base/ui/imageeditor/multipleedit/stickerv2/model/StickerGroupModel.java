/*
 * Holds one sticker tab: its title, type, access value, start and end times, locale, new flag and
 * the sticker items shown on that tab's page. The class has only accessors with no checks, and
 * every field is null or false until set. StickerPageViewAdapter takes a list of these and builds
 * one page per group.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.model;

import ctrip.foundation.ProguardKeep;

import java.io.Serializable;
import java.util.List;

@ProguardKeep
public class StickerGroupModel implements Serializable {
    private String type;
    private String title;
    private String access;
    /**
     * Start and end times are kept as raw strings; nothing here parses them or checks that the
     * start comes before the end.
     */
    private String startTime;
    private String endTime;
    private String newFlag;
    private String locale;
    /**
     * The stickers listed on this group's page; may be null if the source leaves it out.
     */
    private List<StickerItemModel> content;
    /**
     * A red-dot flag kept apart from the string newFlag; it defaults to false and only changes
     * through its setter.
     */
    private boolean innerShowNewRedDot;


    public String getAccess() {
        return access;
    }

    public List<StickerItemModel> getContent() {
        return content;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLocale() {
        return locale;
    }

    public String getNewFlag() {
        return newFlag;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isInnerShowNewRedDot() {
        return innerShowNewRedDot;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public void setContent(List<StickerItemModel> content) {
        this.content = content;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setInnerShowNewRedDot(boolean innerShowNewRedDot) {
        this.innerShowNewRedDot = innerShowNewRedDot;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setNewFlag(String newFlag) {
        this.newFlag = newFlag;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
