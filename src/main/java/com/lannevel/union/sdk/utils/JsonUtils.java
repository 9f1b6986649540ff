package com.lannevel.union.sdk.utils;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON text of platform extras.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    /**
     * The bundle as a JSON object string; "{}" for a null bundle.
     */
    public static String getJson(Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                try {
                    json.put(key, JSONObject.wrap(bundle.get(key)));
                } catch (JSONException ignore) {
                }
            }
        }
        return json.toString();
    }
}
