package com.google.firebase.installations.remote;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.firebase.heartbeatinfo.HeartBeatController;
import com.google.firebase.inject.Provider;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Firebase Installations server's part of firebase-installations (the served library's
 * FirebaseInstallations keeps its own logic and calls this class in place of its HTTP client; the server cannot be
 * had here). The server's work is done in process: each installation (FID) is registered with a refresh token, and
 * an auth token for it is issued on registration and on each refresh, valid for 7 days. A refresh with an unknown FID
 * or refresh token answers AUTH_ERROR, as the server does, so the library registers the installation again.
 * Registrations are kept for the life of the process, as the server keeps them across app starts.
 */
public class FirebaseInstallationServiceClient {
    private static final long TOKEN_SECONDS = 7 * 24 * 60 * 60;
    private static final SecureRandom RANDOM = new SecureRandom();
    /** FID to its refresh token. */
    private static final Map<String, String> INSTALLATIONS = new HashMap<>();

    public FirebaseInstallationServiceClient(@NonNull Context context,
                                             @NonNull Provider<HeartBeatController> heartBeatProvider) {
    }

    @NonNull
    public InstallationResponse createFirebaseInstallation(@NonNull String apiKey, @NonNull String fid,
                                                           @NonNull String projectId, @NonNull String appId,
                                                           @Nullable String iidMigrationAuth) {
        String refreshToken = randomToken();
        synchronized (INSTALLATIONS) {
            INSTALLATIONS.put(fid, refreshToken);
        }
        return InstallationResponse.builder()
                .setUri("projects/" + projectId + "/installations/" + fid)
                .setFid(fid)
                .setRefreshToken(refreshToken)
                .setAuthToken(authToken(fid))
                .setResponseCode(InstallationResponse.ResponseCode.OK)
                .build();
    }

    @NonNull
    public TokenResult generateAuthToken(@NonNull String apiKey, @NonNull String fid, @NonNull String projectId,
                                         @NonNull String refreshToken) {
        synchronized (INSTALLATIONS) {
            if (!refreshToken.equals(INSTALLATIONS.get(fid))) {
                return TokenResult.builder().setResponseCode(TokenResult.ResponseCode.AUTH_ERROR).build();
            }
        }
        return authToken(fid);
    }

    public void deleteFirebaseInstallation(@NonNull String apiKey, @NonNull String fid, @NonNull String projectId,
                                           @NonNull String refreshToken) {
        synchronized (INSTALLATIONS) {
            INSTALLATIONS.remove(fid);
        }
    }

    private static TokenResult authToken(String fid) {
        return TokenResult.builder()
                .setToken(fid + "." + randomToken())
                .setTokenExpirationTimestamp(TOKEN_SECONDS)
                .setResponseCode(TokenResult.ResponseCode.OK)
                .build();
    }

    private static String randomToken() {
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 32; i++) token.append(Character.forDigit(RANDOM.nextInt(16), 16));
        return token.toString();
    }
}
