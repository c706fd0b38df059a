/*
 * Java receiver for the result passed when a registered native page is popped.
 */
package ctrip.business.page;

import org.json.JSONObject;

public interface OnPopPageCallback {
    void popPageWithParamters(JSONObject jsonObject);
}
