/*
 * Value holder for a tag's label, code and count, compared by all three fields.
 */
package unnamed;

import ctrip.foundation.ProguardKeep;

import java.util.Objects;

@ProguardKeep
public class TagInfo {

    public String label;
    public String code;
    public int count;

    public String getLabel() {
        return label;
    }

    public String getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, so a subclass instance never equals a TagInfo; null label or code
        // values are compared through Objects.equals.
        if (o == null || getClass() != o.getClass()) return false;
        TagInfo tagInfo = (TagInfo) o;
        return count == tagInfo.count && Objects.equals(code, tagInfo.code) && Objects.equals(label, tagInfo.label);
    }

    @Override
    public int hashCode() {
        return Objects.hash(label, code, count);
    }
}
