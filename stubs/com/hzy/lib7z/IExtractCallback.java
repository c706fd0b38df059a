// Stand-in for com.hzy.lib7z.IExtractCallback (AndroidP7zip extraction callback; no registry serves it).
package com.hzy.lib7z;

public interface IExtractCallback {
    void onError(int errorCode, String message);
}
