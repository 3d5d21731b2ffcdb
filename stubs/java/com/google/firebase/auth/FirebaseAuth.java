// Stand-in for Firebase Authentication (not served by any registry): the signed-in user kept in memory.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Set;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final Set<String> registeredEmails = new HashSet<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Accepts any non-empty token, such as the "custom-<userId>" tokens of the API server, and
     * keeps its user signed in until signOut. A user signed in this way has no email or name.
     */
    public synchronized Task<AuthResult> signInWithCustomToken(String token) {
        if (token == null || token.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("The custom token is empty."));
        }
        currentUser = new FirebaseUser(null, null);
        return Tasks.forResult(new AuthResult(currentUser));
    }

    /**
     * Registers the email (once per process) and signs the new user in.
     */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("Email and password must not be empty."));
        }
        if (password.length() < 6) {
            return Tasks.forException(new IllegalArgumentException("The password must have at least 6 characters."));
        }
        if (!registeredEmails.add(email)) {
            return Tasks.forException(new IllegalStateException("The email address is already in use by another account."));
        }
        currentUser = new FirebaseUser(email, null);
        return Tasks.forResult(new AuthResult(currentUser));
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
