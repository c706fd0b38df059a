package com.norvavio.business.interfaces;

import java.io.Serializable;
import java.util.List;

/**
 * Gives list of default entries and list of history search entries
 */
public interface KeywordDataSource<T extends ITitle> extends Serializable {
    /**
     * Supplies default and recent entries of one type for a keyword search screen.
     */
    int getType();
    List<T> getRecentSearchEntries();
    List<T> getDefaultEntries();
    void addRecentEntry(T item);
    int getKeywordsHintResId();
}
