/*
 * Wraps the order lists under the root data key and passes the post-parse step on to them.
 */
package com.norvavio.business.response.journey;

import java.io.Serializable;

import com.norvavio.business.response.BaseResponse;

import unnamed.JsonKey;
import unnamed.ParsedField;

// (列表数据 Json 根节点)
public class JourneyAllOrdersListInfo extends BaseResponse implements Serializable {
    @ParsedField
    @JsonKey(value = "data")
    private JourneyAllOrdersInfo allOrdersInfo;

    public JourneyAllOrdersInfo getAllOrdersInfo() {
        return this.allOrdersInfo;
    }

    /**
     * Passes onParseComplete to the nested JourneyAllOrdersInfo; when data is null nothing runs,
     * so no order fills in its derived fields.
     */
    @Override
    public void onParseComplete() {
        if (this.allOrdersInfo != null) {
            this.allOrdersInfo.onParseComplete();
        }

    }

    public void setAllOrdersInfo(JourneyAllOrdersInfo allOrdersInfo) {
        this.allOrdersInfo = allOrdersInfo;
    }
}
