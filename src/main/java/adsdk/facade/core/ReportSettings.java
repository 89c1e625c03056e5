package adsdk.facade.core;

/**
 * Immutable set of flags made by {@link Builder}.
 */
public final class ReportSettings {
    public final boolean debugMode;
    public final boolean crashReportEnabled;

    public ReportSettings(Builder builder) {
        this.debugMode = Builder.getDebugMode(builder);
        //noinspection UnusedDeclaration
        boolean cacheEnabled = Builder.getCacheEnabled(builder);
        //noinspection UnusedDeclaration
        boolean networkEnabled = Builder.getNetworkEnabled(builder);
        //noinspection UnusedDeclaration
        boolean analyticsEnabled = Builder.getAnalyticsEnabled(builder);
        //noinspection UnusedDeclaration
        boolean logEnabled = Builder.getLogEnabled(builder);
        this.crashReportEnabled = Builder.getCrashReportEnabled(builder);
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
        public boolean debugMode = false;
        public boolean cacheEnabled = true;
        public boolean networkEnabled = true;
        public boolean logEnabled = true;
        public boolean analyticsEnabled = true;
        public boolean crashReportEnabled = true;

        public static boolean getAnalyticsEnabled(Builder builder) {
            return builder.analyticsEnabled;
        }

        public static boolean getLogEnabled(Builder builder) {
            return builder.logEnabled;
        }

        public static boolean getCrashReportEnabled(Builder builder) {
            return builder.crashReportEnabled;
        }

        public static boolean getCacheEnabled(Builder builder) {
            return builder.cacheEnabled;
        }

        public static boolean getNetworkEnabled(Builder builder) {
            return builder.networkEnabled;
        }

        public static boolean getDebugMode(Builder builder) {
            return builder.debugMode;
        }

        /**
         * Builds a configured {@link ReportSettings} object.
         */
        public ReportSettings build() {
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
