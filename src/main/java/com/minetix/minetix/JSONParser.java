package com.minetix.minetix;

import android.util.Log;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Sends a form to the web service and gives back the reply body as text, ready for new JSONObject(...).
 */
public class JSONParser {

    /**
     * method is "POST" (params sent as the form body) or "GET" (params added to the url).
     * Returns "" when the request fails.
     */
    public String makeHttpRequest(String url, String method, List<NameValuePair> params) {
        String response = "";
        try {
            DefaultHttpClient dhc = new DefaultHttpClient();
            ResponseHandler<String> res = new BasicResponseHandler();
            if (method.equals("POST")) {
                HttpPost postMethod = new HttpPost(url);
                postMethod.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                response = dhc.execute(postMethod, res);
            } else if (method.equals("GET")) {
                String query = URLEncodedUtils.format(params, "UTF-8");
                HttpGet get = new HttpGet(url + (url.contains("?") ? "&" : "?") + query);
                response = dhc.execute(get, res);
            }
        } catch (Exception e) {
            Log.e("JSONParser", "request to " + url + " failed: " + e);
        }
        return response;
    }
}
