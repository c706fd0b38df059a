package unnamed;

/**
 * A plain mutable holder: the setters store values unchecked and the fields are public as well.
 */
public class SettingsHolder {
    public int index;

    public String title;

    public int total;

    public void setIndex(int i) {
        this.index = i;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setTotal(int i) {
        this.total = i;
    }
}
