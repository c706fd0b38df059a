/*
 * Takes a command string from the web page, rebuilds its navigation bar description, and applies
 * it on the handler's thread. The left and center items are each wrapped in a one-element array,
 * and the right items are remapped field by field. The rebuilt JSON goes to the web view's nav
 * event listener. After that, a success response is sent back to the page under the command's
 * callback tag. A JSON error while rebuilding skips both the refresh and the callback.
 */
package ctrip.android.view.h5v2.plugin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class H5HyNavigatorPlugin extends H5Plugin {
    public String TAG = "HyNavigator_a";
    @android.webkit.JavascriptInterface
    public void refresh(String commond) {
        // The command is parsed on the calling bridge thread and held in a final local so the
        // posted Runnable can capture it.
        final H5URLCommand command = new H5URLCommand(commond);

        // Posting to mHandler moves the navigation bar update off the JavaScript bridge thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject params = command.getArgumentsDict();
                JSONObject left = params.optJSONObject("left");
                JSONObject center = params.optJSONObject("center");
                JSONArray right = null;
                try {
                    // A missing or non-array "right" becomes an empty array, so the loop below
                    // runs zero times.
                    right = params.optJSONArray("right") != null ? params.optJSONArray("right") : new JSONArray();
                    JSONArray rightArray = new JSONArray();
                    JSONArray leftArray = new JSONArray();
                    JSONArray centerArray = new JSONArray();
                    leftArray.put(left);
                    centerArray.put(center);
                    //右侧操作
                    for (int i=0; i<right.length(); i++) {
                        // getJSONObject throws if an entry is not an object, which aborts the
                        // whole refresh and the callback.
                        JSONObject option = right.getJSONObject(i);
                        //构造新的JSON
                        JSONObject rightObj = new JSONObject();
                        String imageUrl = option.optString("imageURL");
                        rightObj.put("tagname", option.optString("tagname"));
                        rightObj.put("color", option.optString("color"));
                        // Any imageURL beginning with "http", including "https", goes to
                        // httpImageUrl. Anything else, including the empty string optString
                        // returns for a missing key, goes to imagePath.
                        if (imageUrl.startsWith("http")) {//网络图片
                            rightObj.put("httpImageUrl", option.optString("imageURL"));
                        } else {//本地图片
                            rightObj.put("imagePath", option.optString("imageURL"));
                        }
                        // The item's "title" is carried over under the key "value".
                        rightObj.put("value", option.optString("title"));
                        rightArray.put(rightObj);
                    }

                    JSONObject newJson = new JSONObject();
                    newJson.put("left", leftArray);
                    newJson.put("right", rightArray);
                    newJson.put("center", centerArray);
                    newJson.put("callback_tagname", command.getCallbackTagName());
                    // The flag is stored as the string "true", not a boolean.
                    newJson.put("isHyPlugin", "true");

                    h5Fragment.webView.getNavEventListener().refresh(newJson.toString());

                    //响应到H5
                    JSONObject resultResponse = new JSONObject();
                    try {
                        resultResponse.put("ret", true);
                        resultResponse.put("data", "");
                        resultResponse.put("errmsg", "");
                        resultResponse.put("errcode", 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Reached only if the listener's refresh returned without throwing.
                    callBackToH5(command.getCallbackTagName(), resultResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
