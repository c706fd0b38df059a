// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.LogoPosition (no registry serves the SDK).
package com.baidu.mapapi.map;

/** Where the map draws the Baidu logo (the SDK's own spelling). */
public enum LogoPosition {
    logoPostionleftBottom,
    logoPostionleftTop,
    logoPostionCenterBottom,
    logoPostionCenterTop,
    logoPostionRightBottom,
    logoPostionRightTop
}
