/*
 * Reply base with an empty completion hook, whose toString renders the object as JSON through the
 * shared helper.
 */
package com.norvavio.business.response;

import com.norvavio.business.util.JsonHelper;

public class WTResponse implements IResponse
{
    @Override
    public void onParseComplete() {
    }

    @Override
    public String toString() {
        return JsonHelper.toJson(this, false);
    }
}
