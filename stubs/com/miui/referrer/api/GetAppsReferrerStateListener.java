// Stand-in for the MIUI install-referrer listener type (a device service library that no registry serves).
// The AppsFlyer SDK names this interface in a class that the JVM's verifier loads during AppsFlyerLib.init; on a
// device without the MIUI library the SDK skips that path, as it does here, since GetAppsReferrerClient is absent.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
