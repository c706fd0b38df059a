/*
 * Maps integer keys to WatchEntry objects, creating and storing a new entry the first time a key
 * is looked up.
 */
package com.ctrip.apm.uiwatch;

import java.util.concurrent.ConcurrentHashMap;

import unnamed.WatchEntry;

public class WatchEntryCollector extends ConcurrentHashMap<Integer, WatchEntry> {

    public WatchEntry get(int key) {
        WatchEntry curEntry = super.get(key);
        if (curEntry == null) {
            curEntry = new WatchEntry();
            put(key, curEntry);
        }
        return curEntry;
    }
}
