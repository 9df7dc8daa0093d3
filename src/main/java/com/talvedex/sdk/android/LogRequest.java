/*
 * Holds a log message with optional tags and serializes them into a JSON request body.
 */
package com.talvedex.sdk.android;

import android.util.Log;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogRequest {

    private String message;
    private String[] tags;

    public LogRequest(String message, String[] tags) {
        this.message = message;
        this.tags = tags;
    }

    /**
     * Returns null when message is null or JSON building throws. Tags are added only when non-null
     * and non-empty, so message "hi" with tags {"a"} gives {"message":"hi","tags":["a"]}.
     */
    public String toJsonStr() {
        String jsonStr = null;

        if (message == null) {
            LogUtil.debug(LogSdkConfig.LOG_TAG, "Message should not be empty.");
        } else {
            try {
                JSONObject json = new JSONObject();
                json.put("message", message);
                if (tags != null && tags.length > 0) {
                    List<String> tagList = Arrays.asList(tags);
                    JSONArray jsonTags = new JSONArray(tagList);
                    json.putOpt("tags", jsonTags);
                }
                jsonStr = json.toString();
            } catch (JSONException e) {
                LogUtil.debug(LogSdkConfig.LOG_TAG, "Got an exception while composing json request, detail is " + Log.getStackTraceString(e));
            }
        }

        return jsonStr;
    }

}
