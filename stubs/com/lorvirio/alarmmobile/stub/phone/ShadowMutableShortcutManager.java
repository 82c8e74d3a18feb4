// Part of the phone (the host that Robolectric plays): Android's ShortcutManager hands out new,
// changeable lists, as the app expects; Robolectric's own shadow hands out immutable ones.
package com.lorvirio.alarmmobile.stub.phone;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowShortcutManager;

import java.util.ArrayList;
import java.util.List;

@Implements(ShortcutManager.class)
public class ShadowMutableShortcutManager extends ShadowShortcutManager {

    @Implementation
    @Override
    protected List<ShortcutInfo> getDynamicShortcuts() {
        return new ArrayList<>(super.getDynamicShortcuts());
    }

    @Implementation
    @Override
    protected List<ShortcutInfo> getPinnedShortcuts() {
        return new ArrayList<>(super.getPinnedShortcuts());
    }
}
