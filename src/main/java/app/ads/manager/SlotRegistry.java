/*
 * Keeps one shared list of slot holders; removeSlot drops the first entry equal to the holder and
 * does nothing when none matches.
 */
package app.ads.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad slots held, by their holders.
 */
public final class SlotRegistry {

    private static final SlotRegistry INSTANCE = new SlotRegistry();

    private final List<SlotHolder> slots = new ArrayList<>();

    public static SlotRegistry instance() {
        return INSTANCE;
    }

    public void removeSlot(SlotHolder holder) {
        slots.remove(holder);
    }
}
