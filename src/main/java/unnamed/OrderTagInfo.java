package unnamed;

import java.util.List;

/**
 * One score level of the call feedback form, as the feedback service lists it: its title and
 * explanation (each with a localization key) and the tags offered at that score.
 */
public class OrderTagInfo {

    public String explanation;
    public String explanationKey;
    public String title;
    public String titleKey;
    /**
     * The tags offered at this score.
     */
    public List<OrderTagItem> tagList;

    public static class OrderTagItem {
        public String name;
        /**
         * The key to look up the tag's localized name.
         */
        public String localizationKey;
    }
}
