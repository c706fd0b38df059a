// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.CustomMapStyleCallBack (no registry serves the SDK).
package com.baidu.mapapi.map;

/** The outcome of loading a custom map style; each method returns whether it handled the style itself. */
public interface CustomMapStyleCallBack {
    boolean onPreLoadLastCustomMapStyle(String path);

    boolean onCustomMapStyleLoadSuccess(boolean changed, String path);

    boolean onCustomMapStyleLoadFailed(int status, String message, String path);
}
