// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api; not served by Maven Central): init succeeds, a reward video loads at once and, shown, verifies its reward and closes. Only the members the app calls.
package com.kwad.sdk.api;

import android.location.Location;

import java.util.List;

/** Privacy switches; the defaults allow everything and supply nothing, the app overrides them. */
public abstract class KsCustomController {
    public boolean canReadLocation() { return true; }
    public Location getLocation() { return null; }
    public boolean canUsePhoneState() { return true; }
    public String getImei() { return ""; }
    public String[] getImeis() { return new String[0]; }
    public String getAndroidId() { return ""; }
    public boolean canUseOaid() { return true; }
    public String getOaid() { return ""; }
    public boolean canUseMacAddress() { return true; }
    public String getMacAddress() { return ""; }
    public boolean canReadInstalledPackages() { return true; }
    public List<String> getInstalledPackages() { return null; }
    public boolean canUseStoragePermission() { return true; }
    public boolean canUseNetworkState() { return true; }
}
