/*
 * A schema handler that declines every URL by returning false, without using its arguments.
 */
package ctrip.common.schema;

import android.content.Context;

import ctrip.foundation.schema.CtripSchemaUtil;

public class CommonSchemHandler implements CtripSchemaUtil.SchemaHandler {

    @Override
    public boolean openUrl(Context context, String url, String data) {
        return false;
    }
}
