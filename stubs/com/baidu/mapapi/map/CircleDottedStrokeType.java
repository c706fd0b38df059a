// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.CircleDottedStrokeType (no registry serves the SDK).
package com.baidu.mapapi.map;

/** How a circle's dotted outline is dashed. */
public enum CircleDottedStrokeType {
    DOTTED_LINE_SQUARE,
    DOTTED_LINE_CIRCLE
}
