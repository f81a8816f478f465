// Part of the stand-in for the project's backend: the server-side reactions to Firestore writes (documents that the
// server, not the app, keeps) and the delete-user endpoint's work on the Auth and Firestore stand-ins, installed when
// the Firestore stand-in is first used.
package com.evvivik.stubs.server;

import com.google.firebase.firestore.FirebaseFirestore;

public final class ServerTriggers {
    private ServerTriggers() {
    }

    public static void install() {
        FirebaseFirestore.addServerTrigger(new LatestAssessmentTrigger());
        FirebaseFirestore.addServerTrigger(new ProgressStatsTrigger());
        FirebaseFirestore.addServerTrigger(new TherapyCountTrigger());
        ServerStandIn.setUserDeleter(new UserDeletion());
    }
}
