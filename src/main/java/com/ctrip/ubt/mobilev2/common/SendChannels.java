package com.ctrip.ubt.mobilev2.common;

/** The channel a package was sent through. */
public enum SendChannels {
    TCP,
    TCP_IPV6,
    HTTP
}
