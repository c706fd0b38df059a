package com.norvavio.m;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * For tests (a shadow of WebView): the page keeps every script it is given, so a test finds the call it checks among
 * them, whatever came after it (a tick of a real timer, a later answer).
 */
@Implements(WebView.class)
public class PageScripts extends ShadowWebView {
    /**
     * Synchronized, because scripts may be added on another thread while a test reads; iterating
     * still needs the list's own lock.
     */
    public final List<String> loaded = Collections.synchronizedList(new ArrayList<>());

    @Implementation
    protected void loadUrl(String url) {
        loaded.add(url);
        // Recorded first, then handed on, so the shadow's usual handling is kept.
        super.loadUrl(url);
    }
}
