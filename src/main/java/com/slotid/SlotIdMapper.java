package com.slotid;

import app.ads.manager.ConfigStore;

/**
 * Maps an ad slot's id to the id the app's config gives it; an id the config does not map stays as it is.
 */
public final class SlotIdMapper {

    private SlotIdMapper() {
    }

    public static String map(String slotId) {
        return ConfigStore.getInstance().getValueOrDefault(slotId, slotId);
    }
}
