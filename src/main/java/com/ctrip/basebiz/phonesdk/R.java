package com.ctrip.basebiz.phonesdk;

public final class R {

    private R() {
        //Do nothing!
    }
}
