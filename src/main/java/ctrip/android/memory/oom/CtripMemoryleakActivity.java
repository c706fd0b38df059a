/*
 * Builds a plain-text leak report from two intent extras, "leakInfo" as a JSON object and "path"
 * as a comma-separated list, and shows it in a TextView. Each piece of data becomes its own line.
 */
package ctrip.android.memory.oom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import ctrip.android.basebusiness.activity.CtripBaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LayoutResources;
import unnamed.ResourceIds;

public class CtripMemoryleakActivity extends CtripBaseActivity {
    public TextView leakInfoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.common_activity_memoryleak);

        Intent intent = getIntent();
        List<String> leakInfos = new ArrayList<>();
        String info = intent.getStringExtra("leakInfo");
        if (!TextUtils.isEmpty(info)) {
            try {

                // Each top-level key becomes a "key: value" line; getString turns numbers and
                // nested objects into text.
                JSONObject json = new JSONObject(info);
                Iterator<String> it = json.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    leakInfos.add(String.format("%s: %s", key, json.getString(key)));
                }
            } catch (JSONException e) {
                // On malformed JSON, lines already added stay, and the path section is still
                // processed.
                e.printStackTrace();
            }
        }

        // The same variable is reused for the second extra.
        info = intent.getStringExtra("path");
        if (!TextUtils.isEmpty(info)) {
            leakInfos.add("path:");
            // The path extra "A,B" gives the lines "path:", "A", "B"; split drops trailing empty
            // pieces.
            String[] path = info.split(",");
            if (path != null && path.length > 0) {
                leakInfos.addAll(Arrays.asList(path));
            }
        }

        // With neither extra present, the view is set to empty text.
        String infoStr = "";
        if (!leakInfos.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < leakInfos.size(); i++) {
                builder.append(leakInfos.get(i)).append("\r\n");
            }
            infoStr = builder.toString();
        }

        leakInfoView = (TextView) findViewById(ResourceIds.setting_business_memory_leak_info);
        leakInfoView.setText(infoStr);
    }


    @Override
    public boolean needDefaultKeyDown() {
        return true;
    }
}
