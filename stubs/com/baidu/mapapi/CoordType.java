// Stand-in for the Baidu Map SDK's com.baidu.mapapi.CoordType (no registry serves the SDK).
package com.baidu.mapapi;

public enum CoordType {
    BD09LL,
    GCJ02
}
