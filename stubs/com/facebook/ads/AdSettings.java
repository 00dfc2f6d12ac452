// Plain stand-in for the missing Facebook Audience Network library (not the real one).
package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

public class AdSettings {
    static final List<String> testDevices = new ArrayList<>();

    public static void addTestDevice(String id) {
        // Only stores the id; the real AdSettings marks that device to be served test ads.
        testDevices.add(id);
    }
}
