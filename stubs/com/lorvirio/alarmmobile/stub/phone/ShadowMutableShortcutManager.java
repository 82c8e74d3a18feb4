// Part of the phone (the host that Robolectric plays): Android's ShortcutManager hands out new,
// changeable lists, as the app expects; Robolectric's own shadow hands out immutable ones. A
// disabled pinned shortcut reports itself disabled (isEnabled), as the launcher shows it.
package com.lorvirio.alarmmobile.stub.phone;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowShortcutManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Implements(ShortcutManager.class)
public class ShadowMutableShortcutManager extends ShadowShortcutManager {

    private static final Set<String> sDisabledIds = new HashSet<>();

    @Resetter
    public static void reset() {
        ShadowShortcutManager.reset();
        sDisabledIds.clear();
    }

    @Implementation
    @Override
    protected List<ShortcutInfo> getDynamicShortcuts() {
        return new ArrayList<>(super.getDynamicShortcuts());
    }

    @Implementation
    @Override
    protected List<ShortcutInfo> getPinnedShortcuts() {
        List<ShortcutInfo> pinned = new ArrayList<>(super.getPinnedShortcuts());
        for (ShortcutInfo shortcut : pinned) {
            if (sDisabledIds.contains(shortcut.getId())) {
                shortcut.addFlags(ShortcutInfo.FLAG_DISABLED);
            } else {
                shortcut.clearFlags(ShortcutInfo.FLAG_DISABLED);
            }
        }
        return pinned;
    }

    @Implementation
    @Override
    protected void disableShortcuts(List<String> shortcutIds) {
        super.disableShortcuts(shortcutIds);
        sDisabledIds.addAll(shortcutIds);
    }

    @Implementation
    @Override
    protected void enableShortcuts(List<String> shortcutIds) {
        super.enableShortcuts(shortcutIds);
        sDisabledIds.removeAll(shortcutIds);
    }
}
