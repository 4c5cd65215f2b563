/*
 * Carries the settings for one network request: the target URL, header and body parameters, a
 * message, and the NetworkManagement.VolleyCallback that receives the outcome. Each setter returns
 * this, so a request can be built in one chained expression starting from the Context constructor.
 * The two Boolean flags start as showNetworkError true and hasCompleteURL false until their
 * setters change them.
 */
package oosc.bihar.com.bihargovt.models;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import oosc.bihar.com.bihargovt.utilities.NetworkManagement;

public class NetworkModel {
    private Context context;
    private Activity activity;
    private String message, URL;
    /**
     * headerParams is typed as HashMap while params accepts any Map; both stay null until set, as
     * do message, URL, activity and the callback.
     */
    private HashMap<String, String> headerParams;
    private Map<String, String> params;
    private NetworkManagement.VolleyCallback volleyCallback;
    private Boolean showNetworkError = true;
    private Boolean hasCompleteURL = false;

    public NetworkModel(Context context) {
        this.context = context;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * activity is stored separately from context, and nothing here keeps the two in step; setting
     * one leaves the other unchanged.
     */
    public NetworkModel setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public NetworkModel setContext(Context context) {
        this.context = context;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public NetworkModel setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getURL() {
        return URL;
    }

    public NetworkModel setURL(String URL) {
        this.URL = URL;
        return this;
    }

    public HashMap<String, String> getHeaderParams() {
        return headerParams;
    }

    public NetworkModel setHeaderParams(HashMap<String, String> headerParams) {
        this.headerParams = headerParams;
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public NetworkModel setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public NetworkManagement.VolleyCallback getVolleyCallback() {
        return volleyCallback;
    }

    public NetworkModel setVolleyCallback(NetworkManagement.VolleyCallback volleyCallback) {
        this.volleyCallback = volleyCallback;
        return this;
    }

    /**
     * The flags are Boolean objects, so a setter given null stores null and the getter returns it
     * as is.
     */
    public Boolean isShowNetworkError() {
        return showNetworkError;
    }

    public NetworkModel setShowNetworkError(Boolean showNetworkError) {
        this.showNetworkError = showNetworkError;
        return this;
    }

    public Boolean hasCompleteURL() {
        return hasCompleteURL;
    }

    /**
     * The setter is named setCompleteURL while the getter is hasCompleteURL, so search for both
     * names when renaming the flag.
     */
    public NetworkModel setCompleteURL(Boolean hasCompleteURL) {
        this.hasCompleteURL = hasCompleteURL;
        return this;
    }
}
