/*
 * Holds a debug flag and a crash-report flag, copied once from a Builder whose setters return the
 * same builder so calls can be chained before build(). Only debugMode and crashReportEnabled are
 * carried into the built object; the other builder flags stay on the builder.
 */
package adsdk.facade.core;

/**
 * Immutable set of flags made by {@link Builder}.
 */
public final class ReportSettings {
    public final boolean debugMode;
    public final boolean crashReportEnabled;

    /**
     * Copies the builder's primitive values at construction, so later changes to the builder do
     * not affect this instance.
     */
    public ReportSettings(Builder builder) {
        this.debugMode = builder.debugMode;
        this.crashReportEnabled = builder.crashReportEnabled;
    }

    public boolean getDebugMode() {
        return this.debugMode;
    }

    public boolean getCrashReportEnabled() {
        return crashReportEnabled;
    }

    /**
     * Builder to help make {@link ReportSettings}s
     */
    public static final class Builder {
        /**
         * Defaults are debug off and every other flag on; crashReportEnabled has no setter here,
         * so built settings keep it true unless the public field is assigned directly.
         */
        public boolean debugMode = false;
        public boolean cacheEnabled = true;
        public boolean networkEnabled = true;
        public boolean logEnabled = true;
        public boolean analyticsEnabled = true;
        public boolean crashReportEnabled = true;

        /**
         * Builds a configured {@link ReportSettings} object.
         */
        public ReportSettings build() {
            // Each call makes a new instance from the builder's current fields, so one builder can
            // produce several settings objects.
            return new ReportSettings(this);
        }

        /**
         * 关闭analytics
         */
        public Builder disableAnalytics() {
            analyticsEnabled = false;
            return this;
        }

        /**
         * 设置debug模式
         */
        public Builder setDebugMode(boolean enabled) {
            debugMode = enabled;
            return this;
        }

        /**
         * 关闭cache
         */
        public Builder disableCache() {
            cacheEnabled = false;
            return this;
        }
    }
}
