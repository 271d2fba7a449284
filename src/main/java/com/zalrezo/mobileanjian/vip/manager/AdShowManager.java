/*
 * Asks the server whether the ad slot identified by site is switched on and reports the answer
 * asynchronously. It posts an Event.AdShowEvent on the default EventBus carrying the site and a
 * status string. AdIsShow only queues a Volley request on the application-wide queue, and the
 * outcome arrives later through the listeners. Requests are tagged with the class name so that
 * onStop can cancel any still pending, and Volley then delivers no response for them.
 */
package com.zalrezo.mobileanjian.vip.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.constants.Constants;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.utils.LogUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class AdShowManager {


    /**
     * @param site 广告位标识
     */
    public void AdIsShow(final Context context, final int site) {
        // The failure paths post "0": an empty body, a JSON error or missing field, a Code other
        // than 1, a Key other than AnJian, and a network error.
        String url = Constants.getBuilder("GetAdvertisementSwitch")
                .appendQueryParameter("key", "AnJian")
                .appendQueryParameter("site", String.valueOf(site))
                .build().toString();

        LogUtils.logError("AdShowManager url" + url);
        Log.i("dev_user", "url=" + url);
        // This constructor issues a GET. Each path through the two listeners ends in a single post
        // for the given site.
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.logError("AdShowManager response:" + response);
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject object = new JSONObject(response);
                                // getString coerces a numeric Code to text, so both "Code":1 and
                                // "Code":"1" pass this check.
                                if (object.getString("Code").equals("1")) {
                                    JSONObject data = object
                                            .getJSONObject("Data");
                                    if (TextUtils.equals(
                                            data.getString("Key"),
                                            "AnJian")) {

                                        String value = data.getString("Value");

                                        // Site 2 receives the raw Value string without parsing.
                                        // Every other site expects Value to be JSON object text
                                        // and receives its Status field. For example, for site 7 a
                                        // Value of {"Status":"1"} posts "1", while a Value that is
                                        // not JSON falls into the catch and posts "0".
                                        if (site == 2) {
                                            EventBus.getDefault().post(new Event.AdShowEvent(value, site));
                                        } else {
                                            JSONObject jsonObject = new JSONObject(value);
                                            String valueStatus = jsonObject.getString("Status");
                                            // All three branches post the same status with the
                                            // same site.
                                            if (site == 7) {
                                                EventBus.getDefault().post(new Event.AdShowEvent(valueStatus, site));
                                            }else if (site== 6) {
                                                EventBus.getDefault().post(new Event.AdShowEvent(valueStatus, site));
                                            }else{
                                                EventBus.getDefault().post(new Event.AdShowEvent(valueStatus, site));
                                            }

                                        }


                                    } else {
                                        EventBus.getDefault()
                                                .post(new Event.AdShowEvent(
                                                        String.valueOf(0), site));
                                    }
                                } else {
                                    EventBus.getDefault().post(
                                            new Event.AdShowEvent(String.valueOf(0), site));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                EventBus.getDefault().post(
                                        new Event.AdShowEvent(String
                                                .valueOf(0), site));
                            }
                        } else {
                            EventBus.getDefault().post(
                                    new Event.AdShowEvent(String.valueOf(0), site));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventBus.getDefault().post(
                        new Event.AdShowEvent(String.valueOf(0), site));
            }
        });
        stringRequest.setTag(AdShowManager.class.getCanonicalName());
        // Sets a 3000 ms timeout, zero retries and a backoff multiplier of 1. A slow server
        // therefore reaches the error listener after about three seconds and is not retried.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(3000, 0,
                1f);
        stringRequest.setRetryPolicy(retryPolicy);
        // Caching is off, so each call asks the server afresh rather than reusing an earlier
        // switch state.
        stringRequest.setShouldCache(false);
        BaseApplication.getInstance().getmRequestQueue()
                .add(stringRequest);
    }

    /**
     * Cancels every queued or in-flight switch request made by this class, across all instances,
     * because they share one tag and one queue.
     */
    public void onStop() {
        BaseApplication.getInstance().getmRequestQueue().cancelAll(AdShowManager.class.getCanonicalName());
    }
}
