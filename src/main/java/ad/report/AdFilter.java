package ad.report;

/**
 * Decides which ad positions are held back.
 */
public interface AdFilter {
    boolean isEnabled();

    boolean isAllowed(String position);

    void reset();
}
