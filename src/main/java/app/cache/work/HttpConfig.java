/*
 * Holds connect, read and write timeouts plus a URL in public fields, filled by one of four
 * constructors and read back through plain getters; no unit is attached to the timeouts here, and
 * connectTimeout alone is a long.
 */
package app.cache.work;

public class HttpConfig {
    public long connectTimeout;
    public int readTimeout;
    public int writeTimeout;
    public String url;

    /**
     * writeTimeout keeps its default of zero with this constructor.
     */
    public HttpConfig(long connectTimeout, int readTimeout, String url) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.url = url;
    }

    /**
     * The trailing long is not stored, and url stays null.
     */
    public HttpConfig(long connectTimeout, int readTimeout, int writeTimeout, long i) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
    }

    public HttpConfig(long connectTimeout, int readTimeout, int writeTimeout, String url) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
        this.url = url;
    }

    /**
     * Same as the long variant: the trailing int is dropped and url stays null.
     */
    public HttpConfig(long connectTimeout, int readTimeout, int writeTimeout, int i) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
    }

    public String getUrl() {
        return this.url;
    }

    public int getReadTimeout() {
        return this.readTimeout;
    }

    public int getWriteTimeout() {
        return this.writeTimeout;
    }

    public long getConnectTimeout() {
        return this.connectTimeout;
    }
}
