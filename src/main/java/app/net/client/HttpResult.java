/*
 * Carries the outcome of one HTTP call as HttpClientManager fills it in: status, message, and the
 * reply either as text or as raw bytes, depending on which request method ran.
 */
package app.net.client;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

public class HttpResult {
    /**
     * Null until setBody runs; only the byte-returning POST path fills it.
     */
    public byte[] body;
    public String errorMessage = "";
    /**
     * There is no setter here; it stays 0 unless the public field is assigned directly.
     */
    public long requestDurationMs = 0L;
    /**
     * Starts at 500 so a result whose request threw before any response keeps a failure status
     * rather than zero.
     */
    public int statusCode = 500;
    public String responseBody = "";

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public String getResponseBody() {
        return this.responseBody;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public byte[] getBody() {
        return this.body;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    @Override
    public String toString() {
        // Prints text body, status, duration and message between decoded labels; the byte body is
        // left out.
        return StringDecoder2.decode(new byte[]{}, 7) + this.responseBody + "'" + StringDecoder.decode(new byte[]{}, 253) + this.statusCode + StringDecoder2.decode(new byte[]{}, 51) + this.requestDurationMs + StringDecoder2.decode(new byte[]{}, 39) + this.errorMessage + "'}";
    }
}
