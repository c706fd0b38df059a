/*
 * Plain data for a mentionable user, filled by fastjson from selection events.
 */
package ctrip.base.ui.emoticonkeyboard.input.at;

import ctrip.foundation.ProguardKeep;

import java.util.Objects;

@ProguardKeep
public class AtUserInfo {

    public String appurl;

    public String h5url;

    public String ext;

    public String id;

    public String name;

    public AtUserInfo() {
    }

    public AtUserInfo(String name) {
        this.name = name;
    }

    /**
     * Equality uses only id and name, so infos that differ just in URLs or ext count as one.
     * hashCode mixes the same two fields; e.g. a null id gives name.hashCode().
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AtUserInfo userInfo = (AtUserInfo) o;
        return Objects.equals(this.id, userInfo.id)
                && Objects.equals(this.name, userInfo.name);
    }

    @Override
    public int hashCode() {
        int result = Objects.hashCode(this.id);
        return result*31 + Objects.hashCode(this.name);
    }
}
