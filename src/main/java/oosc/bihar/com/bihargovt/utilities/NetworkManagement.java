/*
 * Holds one shared Volley request queue and sends form-encoded POST requests described by a
 * NetworkModel, passing each response or error to that model's VolleyCallback. sendStringRequest
 * resolves the URL and tags the request with a fresh correlation id and the device id. It merges
 * default and caller parameters and headers, and logs the message, URL, parameters and result with
 * HyperLog. Queued requests are neither retried nor cached. The class also reports connectivity
 * and normalizes URLs.
 */
package oosc.bihar.com.bihargovt.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.hypertrack.hyperlog.HyperLog;

import java.util.HashMap;
import java.util.Map;

import oosc.bihar.com.bihargovt.classes.CommonMethods;
import oosc.bihar.com.bihargovt.classes.Constants;
import oosc.bihar.com.bihargovt.classes.LocalPreferences;
import oosc.bihar.com.bihargovt.models.NetworkModel;

//Manager for all volley requests with overall control on the requests within the app
public class NetworkManagement {

	private RequestQueue mRequestQueue;
	private static NetworkManagement mInstance;
	/**
	 * Static, and set only when the instance is first created, so the context passed to any later
	 * getInstance call is ignored.
	 */
	private static Context mContext;
	public boolean isConnected;

	private NetworkManagement(Context context) {
        mContext = context;
		mRequestQueue = getRequestQueue();
	}

	public static synchronized NetworkManagement getInstance(Context context) {
		if (mInstance == null)
			mInstance = new NetworkManagement(context);
		return mInstance;
	}

	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
		}
		return mRequestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req) {
		// A maximum retry count of -1 means a failed attempt is not retried, and with caching off
		// each add makes exactly one network attempt.
		req.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));
		req.setShouldCache(false);
		getRequestQueue().add(req);
	}

	public Boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// False when there is no active network; the result is also stored in the public
		// isConnected field.
		isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
		return isConnected;
	}

	// Volley call back for listening return status
	public interface VolleyCallback {
		void onSuccessCallBack(String volleyMessage);

		void onFailureCallBack(VolleyError volleyError);
	}

	//Method for running the volley network requests
	public void sendStringRequest(final NetworkModel networkModel){
        final String url;
        // A model flagged as having a complete URL is used as is; otherwise its URL is treated as
        // a path appended to Constants.BASE_URL.
        if(networkModel.hasCompleteURL()){
            url = networkModel.getURL();
        }else{
            url = Constants.BASE_URL + networkModel.getURL();
        }
        // A new correlation id per request ties together the log lines for its message, parameters
        // and response or error, and it is also sent as a header.
        final String correlationID = CommonMethods.getCorrelationId();
        final String androidId = CommonMethods.getDeviceId(mContext);
		HyperLog.d("MESSAGE", androidId + "@" + correlationID + " -> " + networkModel.getMessage());
        HyperLog.d("URL", url);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
					HyperLog.d("RESPONSE", androidId + "@" + correlationID + " -> " + response);
                    networkModel.getVolleyCallback().onSuccessCallBack(response);
                }
            }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
				HyperLog.d("VOLLEYERROR", androidId + "@" + correlationID + " -> " + error.toString());
                networkModel.getVolleyCallback().onFailureCallBack(error);
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The defaults go in first, so a caller parameter with the same key, such as
                // version, replaces the default value.
                params.put("version", Constants.VERSION_CODE_API);
                params.put("language_code", LocalPreferences.getLanguageCode(mContext));
				if( networkModel.getParams() != null ){
					params.putAll(networkModel.getParams());
				}
				// Volley calls getParams while building the request body, so this log line is
				// written at send time, not when the request is queued.
				HyperLog.d("REQUEST PARAMS", androidId + "@" + correlationID + " -> " + params.toString());
				return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                if (networkModel.getHeaderParams() != null){
                    headers.putAll(networkModel.getHeaderParams());
                }
                // These three are put after the caller's headers, so they override any caller
                // header that has the same name.
                headers.put("CorelationId", correlationID);
                headers.put("DeviceId", androidId);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        addToRequestQueue(stringRequest);
    }

	// Ensures a trailing slash and defaults to the http:// scheme when none is given
	public static String URLBuilder(String url) {
		if (!url.endsWith("/")) {
			url = url + "/";
		}
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			return "http://" + url;
		}
		return url;
	}

}
