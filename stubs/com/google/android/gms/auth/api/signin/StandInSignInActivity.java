// Stand-in for Google Sign-In's account chooser screen (an outside service nobody serves here): it finishes at
// once with RESULT_OK and the process's stand-in account (a random id kept for the process; the id token
// "google-id-token-<id>" only when the options asked for one), which GoogleSignIn.getSignedInAccountFromIntent
// reads back. Needs a manifest entry.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class StandInSignInActivity extends Activity {
    static final String EXTRA_SERVER_CLIENT_ID = "standin.google.serverClientId";
    static final String EXTRA_ACCOUNT_ID = "standin.google.accountId";
    static final String EXTRA_ID_TOKEN = "standin.google.idToken";

    /** One stand-in Google account per process. */
    private static final String PROCESS_ACCOUNT_ID = UUID.randomUUID().toString().replace("-", "");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Intent result = new Intent();
        result.putExtra(EXTRA_ACCOUNT_ID, PROCESS_ACCOUNT_ID);
        if (request.getStringExtra(EXTRA_SERVER_CLIENT_ID) != null) {
            result.putExtra(EXTRA_ID_TOKEN, "google-id-token-" + PROCESS_ACCOUNT_ID);
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
