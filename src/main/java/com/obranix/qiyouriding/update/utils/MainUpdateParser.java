/*
 * Implements the XUpdate parser hook: parseJson turns the raw answer text into an UpdateEntity. It
 * compares the server's version_code with this package's installed versionCode, which is read
 * through Static.CONTEXT, so that context must be set before a check runs.
 */
package com.obranix.qiyouriding.update.utils;

import android.content.Context;

import com.obranix.qiyouriding.Constant;
import com.obranix.qiyouriding.util.Static;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateParser;

import org.json.JSONObject;

/**
 * Parses the answer of the update path:
 * {"status":"1","message":"...","data":{"version_code":..,"version_name":"..","content":"..",
 * "url":"..","is_force":"0"|"1"}}. There is an update when data.version_code is above the app's
 * own versionCode. Any status other than success, or no data, gives no entity.
 */
public class MainUpdateParser implements IUpdateParser {

    @Override
    public UpdateEntity parseJson(String json) throws Exception {
        // Text that is not a JSON object makes this constructor throw, and the exception leaves
        // parseJson.
        JSONObject object = new JSONObject(json);
        if (!Constant.DATASUCCESS.equals(object.optString("status"))) {
            return null;
        }
        JSONObject data = object.optJSONObject("data");
        if (data == null) {
            return null;
        }
        // optInt gives 0 when the key is missing or not a number, so no update is offered then;
        // for example, server 12 against app 11 offers one, and 11 against 11 does not.
        int versionCode = data.optInt("version_code");
        // Only the exact string "1" forces the update, and missing text fields become empty
        // strings.
        return new UpdateEntity()
                .setHasUpdate(versionCode > getAppVersionCode(Static.CONTEXT))
                .setForce("1".equals(data.optString("is_force")))
                .setVersionName(data.optString("version_name"))
                .setUpdateContent(data.optString("content"))
                .setDownloadUrl(data.optString("url"));
    }

    private static int getAppVersionCode(Context context) throws Exception {
        // Flags 0 is enough to read versionCode; a NameNotFoundException propagates out of
        // parseJson.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }
}
