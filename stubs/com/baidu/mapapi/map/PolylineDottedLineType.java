// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.PolylineDottedLineType (no registry serves the SDK).
package com.baidu.mapapi.map;

/** How a dotted polyline is dashed. */
public enum PolylineDottedLineType {
    DOTTED_LINE_SQUARE,
    DOTTED_LINE_CIRCLE,
    DOTTED_LINE_CIRCLE_RECTANGLE
}
