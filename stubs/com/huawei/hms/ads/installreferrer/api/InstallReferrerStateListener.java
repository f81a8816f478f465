// Stand-in for the Huawei install-referrer listener type (a device service library that no registry serves).
// The Branch SDK names this interface in a class that the JVM's verifier loads while a session starts; on a device
// without the Huawei library the SDK skips that store, as it does here, since InstallReferrerClient is absent.
package com.huawei.hms.ads.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
