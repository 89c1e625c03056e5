package app.core.base.api.module.report;

import ad.report.AdReport;

/**
 * The report service, bound in a registry under AdReport.
 */
public interface ReportService extends AdReport {
}
