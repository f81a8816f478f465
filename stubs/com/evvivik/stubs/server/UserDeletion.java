// Part of the stand-in for the project's backend: the work of its delete-user endpoint on the Auth and Firestore
// stand-ins, installed in ServerStandIn with the server's triggers. The ID token names the account; the account and
// every document keyed by its uid (a document id on the document's path) are removed.
package com.evvivik.stubs.server;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class UserDeletion implements ServerStandIn.UserDeleter {

    @Override
    public boolean delete(String idToken) {
        String uid = FirebaseAuth.getInstance().verifyIdToken(idToken);
        if (uid == null) return false;
        FirebaseAuth.getInstance().deleteUser(uid);
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // Deleting day records makes the triggers rewrite the user's statistics, so this repeats until none is left.
        for (List<String> owned = ownedBy(db, uid); !owned.isEmpty(); owned = ownedBy(db, uid)) {
            for (String path : owned) db.document(path).delete();
        }
        return true;
    }

    private static List<String> ownedBy(FirebaseFirestore db, String uid) {
        List<String> owned = new ArrayList<>();
        for (String path : db.documentPaths()) {
            List<String> segments = Arrays.asList(path.split("/"));
            for (int i = 1; i < segments.size(); i += 2) {
                if (segments.get(i).equals(uid)) {
                    owned.add(path);
                    break;
                }
            }
        }
        return owned;
    }
}
