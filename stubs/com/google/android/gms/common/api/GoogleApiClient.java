// Stand-in for Google Play services' API client: connect() "signs in" at once, with no account
// screen and no real connection.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
    private boolean connected = false;

    public GoogleApiClient(Context context) {
    }

    public void connect() {
        // Connected at once here, unlike Play services, whose connect() finishes asynchronously.
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
