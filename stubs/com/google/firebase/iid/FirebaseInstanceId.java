// Stands for Firebase's com.google.firebase.iid.FirebaseInstanceId (firebase-iid), which this build
// does not have. Without the Firebase service no push token can be issued, so getToken fails with
// IOException, the error TokenManager already handles.
package com.google.firebase.iid;

import com.google.firebase.FirebaseApp;

import java.io.IOException;

public final class FirebaseInstanceId {
    private final FirebaseApp app;

    private FirebaseInstanceId(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseInstanceId getInstance(FirebaseApp app) {
        return new FirebaseInstanceId(app);
    }

    public String getToken(String authorizedEntity, String scope) throws IOException {
        throw new IOException("Firebase instance id service unavailable for " + app.getName());
    }
}
