package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.tasks.Task;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Auth's user (not served by any registry here): one in-memory account of
 * {@link FirebaseAuth}. The object is the account record itself, so changes (updateEmail) show at
 * once. Operations return real play-services-tasks Tasks.
 */
public class FirebaseUser {
    final FirebaseAuth auth;
    final String uid;
    String email;
    String displayName;
    String password;
    /** provider id ("google.com", "facebook.com") to the provider token linked to this account. */
    final Map<String, String> providers = new LinkedHashMap<>();

    FirebaseUser(FirebaseAuth auth, String uid, String email, String displayName) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
    }

    @NonNull
    public String getUid() {
        return uid;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    /** The token is "uid.&lt;uid&gt;"; a deleted account fails with ERROR_USER_NOT_FOUND. */
    @NonNull
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return auth.idToken(this);
    }

    @NonNull
    public Task<Void> updateEmail(@NonNull String email) {
        return auth.updateEmail(this, email);
    }

    @NonNull
    public Task<AuthResult> linkWithCredential(@NonNull AuthCredential credential) {
        return auth.link(this, credential);
    }

    /** Removes the account; signs out if it was the current user. */
    @NonNull
    public Task<Void> delete() {
        return auth.deleteAccount(this);
    }
}
