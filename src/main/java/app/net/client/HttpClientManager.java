/*
 * Wraps one shared OkHttp client for synchronous and asynchronous GET and POST calls, each of
 * which turns the outcome into an HttpResult. getInstance lazily creates the single instance,
 * whose constructor builds the client from the default timeouts of a fresh RequestOptions. GET
 * paths pass the URL through buildQuery first; POST paths wrap their payload in a RequestBody
 * whose media type comes from a decoded string, then go through postBody, postForBytes or
 * postAsync. Synchronous methods return the result and swallow errors, leaving HttpResult defaults
 * in place, while asynchronous methods report success, failure or a setup exception through the
 * caller's ResponseCallback, using errorCode as the status on failure.
 */
package app.net.client;

import app.net.log.Logger;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import okhttp3.OkHttpClient;
import okhttp3.Call;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Callback;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class HttpClientManager {
    /**
     * Volatile so the unlocked first check in getInstance sees a fully constructed object
     * published by another thread.
     */
    public static volatile HttpClientManager instance;
    public OkHttpClient client;
    public RequestOptions config;
    public static String tag = "HttpClientManager";
    /**
     * Status put into HttpResult when an asynchronous call fails or cannot be set up, so callbacks
     * can tell it apart from real HTTP status codes, which are positive.
     */
    public static int errorCode = -1;
    /**
     * Guards creation in getInstance; being static, every thread shares this one lock.
     */
    public static ReentrantLock lock = new ReentrantLock();

    /**
     * Uses RequestOptions' default of 60 for each timeout, read as seconds; any exception is
     * swallowed, which leaves client null.
     */
    public HttpClientManager() {
        try {
            this.config = new RequestOptions();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(this.config.connectTimeout, TimeUnit.SECONDS);
            builder.writeTimeout(this.config.writeTimeout, TimeUnit.SECONDS);
            builder.readTimeout(this.config.readTimeout, TimeUnit.SECONDS);
            // Proxy.NO_PROXY makes every call connect directly, ignoring system proxy settings.
            builder.proxy(Proxy.NO_PROXY);
            this.client = builder.build();
        } catch (Exception ignored) {
        }
    }

    public static String getTag() {
        return tag;
    }

    /**
     * Double-checked locking: once the instance exists, callers read the volatile field without
     * taking the lock.
     */
    public static HttpClientManager getInstance() {
        if (instance == null) {
            lock.lock();
            // Rechecked under the lock because another thread may have created the instance
            // between the first check and acquiring the lock.
            if (instance == null) {
                instance = new HttpClientManager();
            }
            lock.unlock();
        }
        return instance;
    }

    // Appends each map entry to the URL as a key/value pair.
    public final String buildQuery(String url, Map<String, String> params) {
        // An empty map gives the same result as null, since the loop never runs.
        if (params == null) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The first entry gets its own separator only while the URL lacks a particular decoded
            // substring; if the URL already has it, every entry, the first included, uses the
            // later-entry separator. Example with a=1 and b=2 and a URL without that substring:
            // url, first separator, a, first joiner, 1, later separator, b, later joiner, 2.
            if (first && !url.contains(StringDecoder2.decode(new byte[]{}, 246))) {
                sb.append(StringDecoder.decode(new byte[]{}, 46));
                sb.append(entry.getKey());
                // The joiner for the first entry is decoded separately from the one used for later
                // entries.
                sb.append(StringDecoder2.decode(new byte[]{}, 225));
                sb.append(entry.getValue());
                first = false;
                continue;
            }
            sb.append(StringDecoder.decode(new byte[]{}, 44));
            sb.append(entry.getKey());
            sb.append(StringDecoder.decode(new byte[]{}, 113));
            sb.append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * Passing null params makes buildQuery return url unchanged.
     */
    public HttpResult get(String url) {
        return getWithParams(url, null);
    }

    public HttpResult getWithParams(String url, Map<String, String> params) {
        Request.Builder builder = new Request.Builder();
        builder.url(buildQuery(url, params));
        builder.get();
        Request request = builder.build();
        HttpResult httpResult = new HttpResult();
        try {
            // execute blocks the calling thread until a response arrives or one of the
            // constructor's timeouts fires.
            Response response = this.client.newCall(request).execute();
            httpResult.setStatusCode(response.code());
            httpResult.setErrorMessage(response.message());
            httpResult.setResponseBody(response.body().string());
        } catch (Exception e) {
            // Any failure, from a network error to an unreadable body, is only printed; the caller
            // gets an HttpResult still holding status 500 and empty strings, or whatever fields
            // were set before the failure.
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult postString(String url, String content) {
        // Goes through postBody, so the reply is read as text into responseBody.
        return postBody(url, RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{}, 108)), content));
    }

    public HttpResult postBytes(String url, byte[] data) {
        // Unlike postRaw, this routes through postForBytes, so the reply lands in body as bytes
        // and responseBody stays empty.
        return postForBytes(url, RequestBody.create(MediaType.parse(StringDecoder2.decode(new byte[]{}, 110)), data));
    }

    public HttpResult postRaw(String url, byte[] data) {
        // Same byte payload as postBytes but with a different decoded media type, and the reply is
        // read as text.
        return postBody(url, RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{}, 75)), data));
    }

    /**
     * Takes a String payload and posts it asynchronously through postAsync; the result arrives
     * only through loadCallback.
     */
    public void postBytesAsync(String url, String content, final RequestClient.ResponseCallback loadCallback, String requestTag) {
        postAsync(url, RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{}, 207)), content), loadCallback, requestTag);
    }

    public void getAsync(String url, Map<String, String> params, final RequestClient.ResponseCallback loadCallback, String requestTag) {
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(buildQuery(url, params));
            // Attaches requestTag to the Request so it can be read back later from the request
            // object.
            builder.tag(requestTag);
            builder.get();
            Request request = builder.build();
            final HttpResult httpResult = new HttpResult();
            // enqueue returns at once; the callbacks below run on OkHttp's dispatcher thread, not
            // the caller's.
            this.client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.debug(HttpClientManager.getTag(), StringDecoder.decode(new byte[]{}, 146) + e.toString());
                    if (loadCallback != null) {
                        // Failures carry errorCode as the status and the exception message;
                        // responseBody keeps its empty default.
                        httpResult.setStatusCode(HttpClientManager.errorCode);
                        httpResult.setErrorMessage(e.getMessage());
                        loadCallback.onResponse(httpResult);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Logger.debug(HttpClientManager.getTag(), StringDecoder.decode(new byte[]{}, 147) + response.toString());
                    if (loadCallback != null) {
                        httpResult.setStatusCode(response.code());
                        httpResult.setErrorMessage(response.message());
                        // string() consumes the body, so it can be read only once; an IOException
                        // here leaves onResponse before loadCallback is invoked.
                        httpResult.setResponseBody(response.body().string());
                        loadCallback.onResponse(httpResult);
                    }
                    // Closed even when there is no callback, so the connection is released either
                    // way.
                    response.close();
                }
            });
        } catch (Exception e) {
            // Exceptions while building the request, such as an invalid URL rejected by
            // Request.Builder.url, are reported synchronously on the caller's thread with
            // errorCode as the status.
            e.printStackTrace();
            if (loadCallback != null) {
                HttpResult httpResult = new HttpResult();
                httpResult.setStatusCode(errorCode);
                httpResult.setErrorMessage(e.getMessage());
                loadCallback.onResponse(httpResult);
            }
        }
    }

    /**
     * Same flow as getAsync, but body is posted to url as given, with no query building; setup
     * exceptions are passed to the callback without being printed.
     */
    public final void postAsync(String url, RequestBody body, final RequestClient.ResponseCallback loadCallback, String requestTag) {
        // This log runs outside the try, so an exception here reaches the caller instead of the
        // callback.
        Logger.debug(tag, StringDecoder.decode(new byte[]{}, 114) + url + StringDecoder2.decode(new byte[]{}, 236) + body.toString());
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.post(body);
            builder.tag(requestTag);
            Request request = builder.build();
            final HttpResult httpResult = new HttpResult();
            this.client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.debug(HttpClientManager.getTag(), StringDecoder.decode(new byte[]{}, 201) + e.toString());
                    if (loadCallback != null) {
                        httpResult.setStatusCode(HttpClientManager.errorCode);
                        httpResult.setErrorMessage(e.getMessage());
                        loadCallback.onResponse(httpResult);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Logger.debug(HttpClientManager.getTag(), StringDecoder.decode(new byte[]{}, 64) + response.toString());
                    if (loadCallback != null) {
                        httpResult.setStatusCode(response.code());
                        httpResult.setErrorMessage(response.message());
                        // As in getAsync, reading the body here can throw before loadCallback
                        // runs.
                        httpResult.setResponseBody(response.body().string());
                        loadCallback.onResponse(httpResult);
                    }
                    response.close();
                }
            });
        } catch (Exception e) {
            if (loadCallback != null) {
                HttpResult httpResult = new HttpResult();
                httpResult.setStatusCode(errorCode);
                httpResult.setErrorMessage(e.getMessage());
                loadCallback.onResponse(httpResult);
            }
        }
    }

    /**
     * Synchronous POST shared by postString and postRaw; the reply is read as text.
     */
    public HttpResult postBody(String url, RequestBody body) {
        Logger.debug(tag, StringDecoder.decode(new byte[]{}, 105) + url + StringDecoder.decode(new byte[]{}, 20) + body.toString());
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(body);
        Request request = builder.build();
        HttpResult httpResult = new HttpResult();
        try {
            Response response = this.client.newCall(request).execute();
            httpResult.setStatusCode(response.code());
            httpResult.setErrorMessage(response.message());
            httpResult.setResponseBody(response.body().string());
        } catch (Exception e) {
            // Errors are logged by message only and not rethrown; the returned result keeps
            // whatever fields were set before the failure, starting from status 500.
            Logger.error(tag, e.getMessage());
        }
        return httpResult;
    }

    /**
     * Like postBody but keeps the raw reply bytes; postBytes uses it for binary replies.
     */
    public HttpResult postForBytes(String url, RequestBody body) {
        Logger.debug(tag, StringDecoder.decode(new byte[]{}, 106) + url + StringDecoder2.decode(new byte[]{}, 77) + body.toString());
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(body);
        Request request = builder.build();
        HttpResult httpResult = new HttpResult();
        try {
            Response response = this.client.newCall(request).execute();
            httpResult.setStatusCode(response.code());
            httpResult.setErrorMessage(response.message());
            // bytes() reads the whole reply into memory; responseBody is left at its empty
            // default.
            httpResult.setBody(response.body().bytes());
        } catch (Exception e) {
            Logger.error(tag, e.getMessage());
        }
        return httpResult;
    }
}
