// Stand-in for com.vivo.push.IPushActionListener (Vivo push SDK; no registry here serves it).
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
