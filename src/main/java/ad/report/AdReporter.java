package ad.report;

/**
 * The ad report handler's type, under which a registry binds it.
 */
public interface AdReporter {
}
