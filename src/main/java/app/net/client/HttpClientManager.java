package app.net.client;

import app.net.log.Logger;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import iiIII1Ii.i1Ii1IiI;
import iiIII1Ii.iI11i1_2;
import iiIII1Ii.iI1i1III;
import iiIII1Ii.iI1i1i11;
import iiIII1Ii.iIII11Ii;
import iiIII1Ii.ii1i1I1I;
import iiIII1Ii.ii1iII1I_2;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class HttpClientManager {
    public static HttpClientManager instance;
    public i1Ii1IiI client;
    public RequestOptions config;
    public static String tag = "HttpClientManager";
    public static int errorCode = -1;
    public static ReentrantLock lock = new ReentrantLock();

    public HttpClientManager() {
        try {
            this.config = new RequestOptions();
            i1Ii1IiI.i1IiiiIi_2 builder = new i1Ii1IiI.i1IiiiIi_2();
            builder.ii1Ii1i(this.config.connectTimeout, TimeUnit.SECONDS);
            builder.iiIII1Ii(this.config.writeTimeout, TimeUnit.SECONDS);
            builder.ii1IiiI(this.config.readTimeout, TimeUnit.SECONDS);
            builder.iI1I1i(Proxy.NO_PROXY);
            this.client = builder.i1IiiiIi();
        } catch (Exception unused) {
        }
    }

    public static String getTag() {
        return tag;
    }

    public static HttpClientManager getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new HttpClientManager();
            }
            lock.unlock();
        }
        return instance;
    }

    // Appends each map entry to the URL as a key/value pair.
    public final String buildQuery(String str, Map<String, String> map) {
        if (map == null) {
            return str;
        }
        StringBuilder sb = new StringBuilder(str);
        boolean z = true;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (z && !str.contains(StringDecoder2.decode(new byte[]{}, 246))) {
                sb.append(StringDecoder.decode(new byte[]{}, 46));
                sb.append(entry.getKey());
                sb.append(StringDecoder2.decode(new byte[]{}, 225));
                sb.append(entry.getValue());
                z = false;
            }
            sb.append(StringDecoder.decode(new byte[]{}, 44));
            sb.append(entry.getKey());
            sb.append(StringDecoder.decode(new byte[]{}, 113));
            sb.append(entry.getValue());
        }
        return sb.toString();
    }

    public HttpResult get(String str) {
        return getWithParams(str, null);
    }

    public HttpResult getWithParams(String str, Map<String, String> map) {
        iIII11Ii.i1IiiiIi_2 builder = new iIII11Ii.i1IiiiIi_2();
        builder.iiI1I11I(buildQuery(str, map));
        builder.iiiiiI11();
        iIII11Ii request = builder.iii1I1ii();
        HttpResult httpResult = new HttpResult();
        try {
            iI1i1III execute = this.client.iiIi1Ii1(request).execute();
            httpResult.setStatusCode(execute.ii1IiiI());
            httpResult.setErrorMessage(execute.iiIiii());
            httpResult.setResponseBody(execute.iiiII11().string());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult postString(String str, String str2) {
        return postBody(str, ii1i1I1I.ii1Ii1i(iI1i1i11.ii1Ii1i(StringDecoder.decode(new byte[]{}, 108)), str2));
    }

    public HttpResult postBytes(String str, byte[] bArr) {
        return postForBytes(str, ii1i1I1I.iIIIiIII(iI1i1i11.ii1Ii1i(StringDecoder2.decode(new byte[]{}, 110)), bArr));
    }

    public HttpResult postRaw(String str, byte[] bArr) {
        return postBody(str, ii1i1I1I.iIIIiIII(iI1i1i11.ii1Ii1i(StringDecoder.decode(new byte[]{}, 75)), bArr));
    }

    public void postBytesAsync(String str, String str2, final AdListener.LoadCallback loadCallback, String str3) {
        postAsync(str, ii1i1I1I.ii1Ii1i(iI1i1i11.ii1Ii1i(StringDecoder.decode(new byte[]{}, 207)), str2), loadCallback, str3);
    }

    public void getAsync(String str, Map<String, String> map, final AdListener.LoadCallback loadCallback, String str2) {
        try {
            iIII11Ii.i1IiiiIi_2 builder = new iIII11Ii.i1IiiiIi_2();
            builder.iiI1I11I(buildQuery(str, map));
            builder.i11II1i(str2);
            builder.iiiiiI11();
            iIII11Ii request = builder.iii1I1ii();
            final HttpResult httpResult = new HttpResult();
            this.client.iiIi1Ii1(request).iiI1i11I(new ii1iII1I_2() {
                @Override
                public void onFailure(iI11i1_2 call, IOException iOException) {
                    Logger.debug(HttpClientManager.getTag(), StringDecoder.decode(new byte[]{}, 146) + iOException.toString());
                    if (loadCallback != null) {
                        httpResult.setStatusCode(HttpClientManager.errorCode);
                        httpResult.setErrorMessage(iOException.getMessage());
                        loadCallback.onResult(httpResult);
                    }
                }

                @Override
                public void onResponse(iI11i1_2 call, iI1i1III response) throws IOException {
                    Logger.debug(HttpClientManager.getTag(), StringDecoder.decode(new byte[]{}, 147) + response.toString());
                    if (loadCallback != null) {
                        httpResult.setStatusCode(response.ii1IiiI());
                        httpResult.setErrorMessage(response.iiIiii());
                        httpResult.setResponseBody(response.iiiII11().string());
                        loadCallback.onResult(httpResult);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void postAsync(String str, ii1i1I1I body, final AdListener.LoadCallback loadCallback, String str2) {
        Logger.debug(tag, StringDecoder.decode(new byte[]{}, 114) + str + StringDecoder2.decode(new byte[]{}, 236) + body.toString());
        try {
            iIII11Ii.i1IiiiIi_2 builder = new iIII11Ii.i1IiiiIi_2();
            builder.iiI1I11I(str);
            builder.I111III1(body);
            builder.i11II1i(str2);
            iIII11Ii request = builder.iii1I1ii();
            final HttpResult httpResult = new HttpResult();
            this.client.iiIi1Ii1(request).iiI1i11I(new ii1iII1I_2() {
                @Override
                public void onFailure(iI11i1_2 call, IOException iOException) {
                    Logger.debug(HttpClientManager.getTag(), StringDecoder.decode(new byte[]{}, 201) + iOException.toString());
                    if (loadCallback != null) {
                        httpResult.setStatusCode(HttpClientManager.errorCode);
                        httpResult.setErrorMessage(iOException.getMessage());
                        loadCallback.onResult(httpResult);
                    }
                }

                @Override
                public void onResponse(iI11i1_2 call, iI1i1III response) throws IOException {
                    Logger.debug(HttpClientManager.getTag(), StringDecoder.decode(new byte[]{}, 64) + response.toString());
                    if (loadCallback != null) {
                        httpResult.setStatusCode(response.ii1IiiI());
                        httpResult.setErrorMessage(response.iiIiii());
                        httpResult.setResponseBody(response.iiiII11().string());
                        loadCallback.onResult(httpResult);
                    }
                }
            });
        } catch (Exception unused) {
        }
    }

    public HttpResult postBody(String str, ii1i1I1I body) {
        Logger.debug(tag, StringDecoder.decode(new byte[]{}, 105) + str + StringDecoder.decode(new byte[]{}, 20) + body.toString());
        iIII11Ii.i1IiiiIi_2 builder = new iIII11Ii.i1IiiiIi_2();
        builder.iiI1I11I(str);
        builder.I111III1(body);
        iIII11Ii request = builder.iii1I1ii();
        HttpResult httpResult = new HttpResult();
        try {
            iI1i1III execute = this.client.iiIi1Ii1(request).execute();
            httpResult.setStatusCode(execute.ii1IiiI());
            httpResult.setErrorMessage(execute.iiIiii());
            httpResult.setResponseBody(execute.iiiII11().string());
        } catch (Exception e) {
            Logger.error(tag, e.getMessage());
        }
        return httpResult;
    }

    public HttpResult postForBytes(String str, ii1i1I1I body) {
        Logger.debug(tag, StringDecoder.decode(new byte[]{}, 106) + str + StringDecoder2.decode(new byte[]{}, 77) + body.toString());
        iIII11Ii.i1IiiiIi_2 builder = new iIII11Ii.i1IiiiIi_2();
        builder.iiI1I11I(str);
        builder.I111III1(body);
        iIII11Ii request = builder.iii1I1ii();
        HttpResult httpResult = new HttpResult();
        try {
            iI1i1III execute = this.client.iiIi1Ii1(request).execute();
            httpResult.setStatusCode(execute.ii1IiiI());
            httpResult.setErrorMessage(execute.iiIiii());
            httpResult.setBody(execute.iiiII11().bytes());
        } catch (Exception e) {
            Logger.error(tag, e.getMessage());
        }
        return httpResult;
    }
}
