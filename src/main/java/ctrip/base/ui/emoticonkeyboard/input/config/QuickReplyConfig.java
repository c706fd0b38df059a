/*
 * A named set of quick replies, held both as plain strings and as AtUserText entries.
 */
package ctrip.base.ui.emoticonkeyboard.input.config;

import ctrip.foundation.ProguardKeep;

import java.util.List;

@ProguardKeep
public class QuickReplyConfig {
    public String name;
    public List<String> quickReplyList;
    public List<AtUserText> quickReplyListV2;

    public QuickReplyConfig() {
    }

    /**
     * Shallow copy: the new object gets the same list references, so adding to or removing from a
     * list changes it for both copies.
     */
    public QuickReplyConfig copy() {
        return new QuickReplyConfig(this.name, this.quickReplyList, this.quickReplyListV2);
    }

    public QuickReplyConfig(String name, List<String> quickReplyList, List<AtUserText> quickReplyListV2) {
        this.name = name;
        this.quickReplyList = quickReplyList;
        this.quickReplyListV2 = quickReplyListV2;
    }
}
