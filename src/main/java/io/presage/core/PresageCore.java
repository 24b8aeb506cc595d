package io.presage.core;

import android.content.Context;

/** The SDK's shared state: the application context its requests are made in, and its network manager. */
public class PresageCore {
    private static final PresageCore instance = new PresageCore();

    private final NetworkManager networkManager = new NetworkManager();
    private Context requestContext;

    public static PresageCore getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The application context is kept, so this singleton never keeps an activity alive. Later
        // init calls from the same app store it again.
        requestContext = context.getApplicationContext();
        networkManager.setRequestContext(requestContext);
    }

    public Context getRequestContext() {
        return requestContext;
    }

    public NetworkManager getNetworkManager() {
        return networkManager;
    }
}
