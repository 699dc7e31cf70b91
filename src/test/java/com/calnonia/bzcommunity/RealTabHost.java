package com.calnonia.bzcommunity;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps tabs out of the TabWidget; these empty shadows take its place
 * so TabHost and its TabSpecs run as on a device (robolectric.properties names them).
 */
public final class RealTabHost {

    private RealTabHost() {
    }

    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
