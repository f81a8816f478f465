package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseNetworkException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Stand-in for Firebase Auth (not served by any registry here): accounts kept in memory in one
 * process-wide instance, no network. Results are real play-services-tasks Tasks, so their listeners
 * run on the main looper as with the real SDK. Error classes, codes and messages follow the real
 * SDK. Emails are trimmed and lower-cased, as Firebase stores them. A provider credential (Google,
 * Facebook) is one account per provider token; its email and display name are unknown unless a
 * test gives them with {@link #setProviderProfile}. If that email already belongs to another
 * account, sign-in fails with ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL (the credential is
 * kept in the exception for linking), as with "one account per email address".
 */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final SecureRandom RANDOM = new SecureRandom();

    private final List<FirebaseUser> accounts = new ArrayList<>();
    private final Map<String, String[]> providerProfiles = new HashMap<>();
    private final List<String> passwordResetEmails = new ArrayList<>();
    private FirebaseUser currentUser;
    private volatile boolean offline;

    private FirebaseAuth() {
    }

    @NonNull
    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    @Nullable
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    @NonNull
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(@NonNull String email, @NonNull String password) {
        checkNotEmpty(email);
        checkNotEmpty(password);
        if (!EMAIL.matcher(email.trim()).matches()) return Tasks.forException(invalidEmail());
        if (password.length() < 6) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_WEAK_PASSWORD",
                    "The given password is invalid. [ Password should be at least 6 characters ]"));
        }
        if (byEmail(email) != null) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE",
                    "The email address is already in use by another account.", normalize(email), null));
        }
        FirebaseUser user = newAccount(normalize(email), null);
        user.password = password;
        return signIn(user);
    }

    @NonNull
    public synchronized Task<AuthResult> signInWithEmailAndPassword(@NonNull String email, @NonNull String password) {
        checkNotEmpty(email);
        checkNotEmpty(password);
        if (!EMAIL.matcher(email.trim()).matches()) return Tasks.forException(invalidEmail());
        FirebaseUser user = byEmail(email);
        if (user == null) return Tasks.forException(userNotFound());
        if (user.password == null || !user.password.equals(password)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD",
                    "The password is invalid or the user does not have a password."));
        }
        return signIn(user);
    }

    @NonNull
    public synchronized Task<AuthResult> signInWithCredential(@NonNull AuthCredential credential) {
        FirebaseUser user = byProvider(credential);
        if (user == null) {
            String[] profile = providerProfiles.get(credential.provider + ":" + credential.token);
            String email = profile != null ? profile[0] : null;
            if (email != null && byEmail(email) != null) {
                return Tasks.forException(new FirebaseAuthUserCollisionException(
                        "ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL",
                        "An account already exists with the same email address but different sign-in credentials."
                                + " Sign in using a provider associated with this email address.",
                        email, credential));
            }
            user = newAccount(email, profile != null ? profile[1] : null);
            user.providers.put(credential.provider, credential.token);
        }
        return signIn(user);
    }

    /** Records the reset for the email (see {@link #getPasswordResetEmails}); nothing is mailed. */
    @NonNull
    public synchronized Task<Void> sendPasswordResetEmail(@NonNull String email) {
        checkNotEmpty(email);
        if (!EMAIL.matcher(email.trim()).matches()) return Tasks.forException(invalidEmail());
        if (byEmail(email) == null) return Tasks.forException(userNotFound());
        passwordResetEmails.add(normalize(email));
        return Tasks.forResult(null);
    }

    @NonNull
    public synchronized Task<SignInMethodQueryResult> fetchSignInMethodsForEmail(@NonNull String email) {
        checkNotEmpty(email);
        if (!EMAIL.matcher(email.trim()).matches()) return Tasks.forException(invalidEmail());
        List<String> methods = new ArrayList<>();
        FirebaseUser user = byEmail(email);
        if (user != null) {
            if (user.password != null) methods.add("password");
            methods.addAll(user.providers.keySet());
        }
        return Tasks.forResult(() -> methods);
    }

    // ---- Test hooks (not in the real SDK) ----

    /** Gives the email and display name a provider would report for this token. */
    public synchronized void setProviderProfile(@NonNull String providerId, @NonNull String token,
                                                @Nullable String email, @Nullable String displayName) {
        providerProfiles.put(providerId + ":" + token,
                new String[]{email == null ? null : normalize(email), displayName});
    }

    /** Emails a password reset was sent to, oldest first. */
    @NonNull
    public synchronized List<String> getPasswordResetEmails() {
        return new ArrayList<>(passwordResetEmails);
    }

    /** Forgets all accounts, profiles and resets, and signs out. */
    public synchronized void resetForTesting() {
        offline = false;
        accounts.clear();
        providerProfiles.clear();
        passwordResetEmails.clear();
        currentUser = null;
    }

    /** Test hook (not in the real SDK): while offline, fetching an ID token fails with a network error. */
    public void setOfflineForTesting(boolean offline) {
        this.offline = offline;
    }

    // ---- Server side (what the backend's Admin SDK does; not in the client SDK) ----

    /** The uid of the live account that this ID token (from getIdToken) names, or null. */
    @Nullable
    public synchronized String verifyIdToken(@NonNull String idToken) {
        for (FirebaseUser user : accounts) if (idToken.equals(idTokenOf(user))) return user.uid;
        return null;
    }

    /** Removes the account with this uid; a client signed in to it stays so until it signs out. */
    public synchronized boolean deleteUser(@NonNull String uid) {
        return accounts.removeIf(user -> user.uid.equals(uid));
    }

    // ---- Used by FirebaseUser ----

    synchronized Task<GetTokenResult> idToken(FirebaseUser user) {
        if (offline) return Tasks.forException(new FirebaseNetworkException("A network error has occurred."));
        if (!accounts.contains(user)) return Tasks.forException(userNotFound());
        return Tasks.forResult(new GetTokenResult(idTokenOf(user)));
    }

    synchronized Task<Void> updateEmail(FirebaseUser user, String email) {
        checkNotEmpty(email);
        if (!accounts.contains(user)) return Tasks.forException(userNotFound());
        if (!EMAIL.matcher(email.trim()).matches()) return Tasks.forException(invalidEmail());
        FirebaseUser owner = byEmail(email);
        if (owner != null && owner != user) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE",
                    "The email address is already in use by another account.", normalize(email), null));
        }
        user.email = normalize(email);
        return Tasks.forResult(null);
    }

    synchronized Task<AuthResult> link(FirebaseUser user, AuthCredential credential) {
        if (!accounts.contains(user)) return Tasks.forException(userNotFound());
        FirebaseUser owner = byProvider(credential);
        if (owner != null && owner != user) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_CREDENTIAL_ALREADY_IN_USE",
                    "This credential is already associated with a different user account.", user.email, credential));
        }
        if (user.providers.containsKey(credential.provider)) {
            return Tasks.forException(new FirebaseAuthException("ERROR_PROVIDER_ALREADY_LINKED",
                    "User has already been linked to the given provider."));
        }
        user.providers.put(credential.provider, credential.token);
        return Tasks.forResult(() -> user);
    }

    synchronized Task<Void> deleteAccount(FirebaseUser user) {
        if (!accounts.remove(user)) return Tasks.forException(userNotFound());
        if (currentUser == user) currentUser = null;
        return Tasks.forResult(null);
    }

    // ---- Internals ----

    private Task<AuthResult> signIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(() -> user);
    }

    private FirebaseUser newAccount(String email, String displayName) {
        StringBuilder uid = new StringBuilder();
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < 28; i++) uid.append(chars.charAt(RANDOM.nextInt(chars.length())));
        FirebaseUser user = new FirebaseUser(this, uid.toString(), email, displayName);
        accounts.add(user);
        return user;
    }

    private FirebaseUser byEmail(String email) {
        String wanted = normalize(email);
        for (FirebaseUser user : accounts) if (wanted.equals(user.email)) return user;
        return null;
    }

    private FirebaseUser byProvider(AuthCredential credential) {
        for (FirebaseUser user : accounts) {
            if (credential.token.equals(user.providers.get(credential.provider))) return user;
        }
        return null;
    }

    private static String idTokenOf(FirebaseUser user) {
        return "uid." + user.uid;
    }

    private static String normalize(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    private static void checkNotEmpty(String value) {
        if (value == null || value.isEmpty()) throw new IllegalArgumentException("Given String is empty or null");
    }

    private static FirebaseAuthInvalidCredentialsException invalidEmail() {
        return new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted.");
    }

    private static FirebaseAuthInvalidUserException userNotFound() {
        return new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                "There is no user record corresponding to this identifier. The user may have been deleted.");
    }
}
