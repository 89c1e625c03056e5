package app.core.ads.impl;

import ad.report.AdReporter;

/**
 * The ad report handler a registry binds under AdReporter.
 */
public class AdHandler implements AdReporter {
}
