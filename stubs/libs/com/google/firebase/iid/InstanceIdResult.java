package com.google.firebase.iid;

/**
 * Stand-in for firebase-iid's InstanceIdResult (com.google.firebase:firebase-iid); see
 * FirebaseInstanceId. Only getToken().
 */
public interface InstanceIdResult {

    String getToken();
}
