/*
 * Sends its request's results to subclasses: a response body is parsed as JSON with one shared
 * mapper and handed to the abstract onSuccess(JsonNode), while failures go to onNoConnection or
 * reportError. Each instance holds a request type, URL and parameters. Unauthorized and
 * server-error statuses, bodiless IO failures and bodies that are not JSON all count as no
 * connection. Other failures reach reportError, which only logs a fixed line.
 */
package com.gardevia.videoapp.network;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.kotlin.ExtensionsKt;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.net.HttpURLConnection;

public abstract class ApiRequest extends TextHttpResponseHandler {
    /**
     * Always set to ApiRequest's own class name, not the subclass's, so every subclass logs under
     * the same tag.
     */
    private final String TAG;
    private RequestParams params;
    private final RequestTypes type;
    private final String url;
    public static final ApiRequest.Companion Companion
            = new ApiRequest.Companion();
    /**
     * One mapper, with the Kotlin module registered, is shared by every request through Companion.
     */
    private static final ObjectMapper objectMapper = ExtensionsKt.registerKotlinModule(new ObjectMapper());
    private static final ApiClient apiClient = new ApiClient();

    public final RequestTypes getType() {
        return this.type;
    }

    public final String getUrl() {
        return this.url;
    }

    public final RequestParams getParams() {
        return this.params;
    }

    public final void reportError(String message) {
        // An empty message is dropped without logging; any other message, or none (null), only
        // triggers a fixed log line.
        if (message != null && message.length() == 0) {
            return;
        }
        try {
            Log.e(this.TAG, "There was an error which should not happen!");
        } catch (Exception logException) {
            logException.printStackTrace();
        }
    }

    protected abstract void onSuccess(JsonNode resultNode);

    protected abstract void onNoConnection();

    /**
     * The body is logged before parsing. Any exception thrown by parsing, or by the subclass's
     * onSuccess(JsonNode), lands in the catch and goes through handleException.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Log.i("RESPONSE", "status=" + statusCode + ", body=" + responseString);
        try {
            ObjectMapper mapper = Companion.getObjectMapper();
            JsonNode resultNode = mapper.readValue(responseString, JsonNode.class);
            this.onSuccess(resultNode);
        } catch (Exception e) {
            e.printStackTrace();
            this.handleException(e);
        }
    }

    public final void handleException(Exception e) {
        // A body that is not JSON, such as an HTML error page, raises JsonParseException and is
        // treated as no connection rather than reported.
        if (e instanceof JsonParseException) {
            this.onNoConnection();
        } else {
            this.reportError(e.getLocalizedMessage());
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Log.i("RESPONSE", "status=" + statusCode + ", body=" + responseString);

        // Unauthorized, connection failures without a body and server errors are all reported as no connection
        if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            this.onNoConnection();
        } else if (throwable instanceof IOException && responseString == null) {
            this.onNoConnection();
        } else if (statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
            this.onNoConnection();
        } else {
            Log.e("ERROR", "onFailure error", throwable);
            // A null body becomes an empty string, which reportError drops, so only the log line
            // above records such a failure.
            String message = responseString != null ? responseString : "";
            this.reportError(message);
        }
    }

    protected ApiRequest(RequestTypes type, String url, RequestParams params) {
        super();
        this.type = type;
        this.url = url;
        this.TAG = ApiRequest.class.getName();
        // A null argument is replaced with an empty RequestParams, so getParams never returns
        // null.
        if (params == null) {
            params = new RequestParams();
        }

        this.params = params;
    }

    /**
     * Holds no state of its own. Its private constructor leaves the static Companion field as the
     * only instance through which the shared mapper and client are reached.
     */
    public static final class Companion {
        public final ObjectMapper getObjectMapper() {
            return ApiRequest.objectMapper;
        }

        public final ApiClient getApiClient() {
            return ApiRequest.apiClient;
        }

        private Companion() {
        }
    }
}
