package ad.report;

/**
 * Decides which ad positions are held back.
 */
public interface AdFilter {
    boolean isEnabled();

    boolean isBlocked(String position);

    void reset();
}
