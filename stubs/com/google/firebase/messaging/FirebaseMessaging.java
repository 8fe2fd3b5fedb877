// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging) FirebaseMessaging: no push service can be reached here; the token task completes, on the main thread, with an id made once per app process.
package com.google.firebase.messaging;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public TokenTask getToken() {
        return new TokenTask(token);
    }

    /** The completed token request (the library's Task<String>, with the members the app reads). */
    public static class TokenTask {
        public interface OnCompleteListener {
            void onComplete(TokenTask task);
        }

        private final String result;

        TokenTask(String result) {
            this.result = result;
        }

        public boolean isSuccessful() {
            return result != null;
        }

        public String getResult() {
            return result;
        }

        public TokenTask addOnCompleteListener(final OnCompleteListener listener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(TokenTask.this);
                }
            });
            return this;
        }
    }
}
