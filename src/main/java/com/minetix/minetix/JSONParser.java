package com.minetix.minetix;

import android.util.Log;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Sends a form to the web service and gives back the reply body as text, ready for new JSONObject(...).
 */
public class JSONParser {

    /**
     * method is "POST", as every caller passes: the params are sent as the form body.
     * Returns "" when the request fails.
     */
    public String makeHttpRequest(String url, String method, List<NameValuePair> params) {
        String response = "";
        try {
            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            HttpPost postMethod = new HttpPost(url);
            postMethod.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            response = dhc.execute(postMethod, res);
        } catch (Exception e) {
            Log.e("JSONParser", "request to " + url + " failed: " + e);
        }
        return response;
    }
}
