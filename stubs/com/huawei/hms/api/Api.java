// Stand-in for com.huawei.hms.api.Api (Huawei HMS SDK; no registry here serves it).
package com.huawei.hms.api;

public class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getApiName() {
        return name;
    }
}
