// Stand-in for Google Sign-In's GoogleSignInClient (an outside service nobody serves here). The sign-in
// intent opens StandInSignInActivity, which returns RESULT_OK at once with the process's stand-in account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(context, StandInSignInActivity.class);
        if (options.serverClientId != null) {
            intent.putExtra(StandInSignInActivity.EXTRA_SERVER_CLIENT_ID, options.serverClientId);
        }
        return intent;
    }

    public Task<Void> signOut() {
        GoogleSignIn.setLastSignedInAccount(null);
        return Task.forResult(null);
    }

    public Task<Void> revokeAccess() {
        GoogleSignIn.setLastSignedInAccount(null);
        return Task.forResult(null);
    }
}
