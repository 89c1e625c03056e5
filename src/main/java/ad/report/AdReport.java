package ad.report;

/**
 * The report service's type, under which a registry binds it.
 */
public interface AdReport {
}
