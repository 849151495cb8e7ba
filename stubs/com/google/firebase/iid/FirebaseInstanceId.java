// Stand-in for Firebase instance id: the token is a random id kept for the run (new one after delete).
package com.google.firebase.iid;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() { return INSTANCE; }

    /** Obfuscated alias of getInstance(). */
    public static FirebaseInstanceId k() { return INSTANCE; }

    public synchronized String getToken() {
        if (token == null) token = UUID.randomUUID().toString().replace("-", "");
        return token;
    }

    public synchronized void deleteInstanceId() throws IOException { token = null; }

    /** Obfuscated alias of deleteInstanceId(). */
    public void a() throws IOException { deleteInstanceId(); }
}
