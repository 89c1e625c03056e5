/*
 * Runs HTTP requests through the shared HttpClientManager instance. Body posts wrap the content in
 * an OkHttp RequestBody with a decoded media type, log the URL and body at info level, and then
 * call the manager's postBody. GETs go through getWithParams, and any exception is turned into a
 * returned HttpResult. postAsync runs post on ExecutorManager's cached pool and passes the result
 * to MainThread.post, which invokes the callback.
 */
package app.net.client;

import android.util.Log;

import app.assets.loader.MainThread;
import app.net.task.ExecutorManager;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.Map;

/**
 * request the data through the client
 *
 */
public class RequestClient {



    /**
     * Calling initEngine here touches the HttpClientManager singleton, so it exists before the
     * first request is sent.
     */
    public RequestClient() {
        new AppContext();
        initEngine();
    }

    public final void initEngine() {
        HttpClientManager.getInstance();
    }

    /**
     * send a post-body request
     */
    public HttpResult postBody(String url, String content) {
        RequestBody body = RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{}, 49)), content);
        return executeRequest(url, body);
    }

    /**
     * request data via the url with the given params;
     * returns an empty result with the error's message on failure
     */
    public HttpResult requestWithParams(String url, Map<String, String> params) {
        // A failure comes back as a new HttpResult that carries only the exception's message,
        // which may be null, instead of being thrown to the caller.
        try {
            return HttpClientManager.getInstance().getWithParams(url, params);
        } catch (Exception e) {
            HttpResult result = new HttpResult();
            result.setErrorMessage(e.getMessage());
            return result;
        }
    }

    public HttpResult get(String url) {
        // A plain GET is requestWithParams with a null parameter map.
        return requestWithParams(url, null);
    }

    public HttpResult post(String url, String content){
        // Takes the same path as postBody; only the media type string comes from StringDecoder2
        // instead of StringDecoder.
        RequestBody body = RequestBody.create(MediaType.parse(StringDecoder2.decode(new byte[]{}, 208)), content);
        return executeRequest(url, body);
    }

    public final HttpResult executeRequest(String url, RequestBody body) {
        String msg = StringDecoder.decode(new byte[]{}, 76) + url + StringDecoder.decode(new byte[]{}, 53) + body.toString();
        Log.i(StringDecoder.decode(new byte[]{}, 253), msg);

        // Unlike requestWithParams, nothing here catches exceptions from postBody, so they reach
        // the caller and, in postAsync, the worker thread.
        return HttpClientManager.getInstance().postBody(url, body);
    }

    public void postAsync(final String url, final String content, final ResponseCallback callback) {
        ExecutorManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Runs on a cached-pool thread, because ExecutorManager.post schedules with zero
                // delay, so the blocking call stays off the caller's thread.
                final HttpResult result = post(url, content);

                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is allowed: the request still runs and its result is
                        // dropped.
                        if (callback != null) {
                            callback.onResponse(result);
                        }
                    }
                });

            }
        });
    }

    public interface ResponseCallback {
        void onResponse(HttpResult response);
    }
}
