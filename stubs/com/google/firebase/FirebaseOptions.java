// Stands for Firebase's com.google.firebase.FirebaseOptions (firebase-common), which this build
// does not have: only the builder members TokenManager calls.
package com.google.firebase;

public final class FirebaseOptions {
    private final String projectId;
    private final String gcmSenderId;
    private final String applicationId;
    private final String apiKey;

    private FirebaseOptions(Builder b) {
        this.projectId = b.projectId;
        this.gcmSenderId = b.gcmSenderId;
        this.applicationId = b.applicationId;
        this.apiKey = b.apiKey;
    }

    public String getProjectId() { return projectId; }
    public String getGcmSenderId() { return gcmSenderId; }
    public String getApplicationId() { return applicationId; }
    public String getApiKey() { return apiKey; }

    public static final class Builder {
        private String projectId;
        private String gcmSenderId;
        private String applicationId;
        private String apiKey;

        public Builder setProjectId(String projectId) { this.projectId = projectId; return this; }
        public Builder setGcmSenderId(String gcmSenderId) { this.gcmSenderId = gcmSenderId; return this; }
        public Builder setApplicationId(String applicationId) { this.applicationId = applicationId; return this; }
        public Builder setApiKey(String apiKey) { this.apiKey = apiKey; return this; }

        public FirebaseOptions build() {
            return new FirebaseOptions(this);
        }
    }
}
