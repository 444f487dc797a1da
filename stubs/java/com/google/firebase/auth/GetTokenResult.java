package com.google.firebase.auth;

/** Stand-in for Firebase Auth's ID token result (see FirebaseAuth); timestamps in seconds. */
public class GetTokenResult {
    private final String token;
    private final long issuedAt;

    GetTokenResult(String token, long issuedAt) {
        this.token = token;
        this.issuedAt = issuedAt;
    }

    public String getToken() {
        return token;
    }

    public long getIssuedAtTimestamp() {
        return issuedAt;
    }

    public long getAuthTimestamp() {
        return issuedAt;
    }

    public long getExpirationTimestamp() {
        return issuedAt + 3600;
    }
}
