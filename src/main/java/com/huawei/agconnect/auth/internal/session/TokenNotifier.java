/*
 * Singleton that tells registered OnTokenListeners when the access token changes.
 * UserManager.updateCurrentUser feeds it each new token. On a change, updateToken records the
 * token and posts a NotifyTask to the main looper. The task wraps the state and token in a
 * TokenSnapshotImpl and calls each listener in list order. The list is copy-on-write, so listeners
 * can be added or removed while a notification is iterating.
 */
package com.huawei.agconnect.auth.internal.session;

import android.os.Handler;
import android.os.Looper;

import com.huawei.agconnect.auth.internal.TokenSnapshotImpl;
import com.huawei.agconnect.core.service.auth.OnTokenListener;
import com.huawei.agconnect.core.service.auth.TokenSnapshot;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TokenNotifier {
    private static final TokenNotifier INSTANCE = new TokenNotifier();
    private final List<OnTokenListener> listeners = new CopyOnWriteArrayList();
    /**
     * Starts as a sentinel string rather than null, so a first update, even with a null token,
     * counts as a change and notifies.
     */
    private String lastToken = "DEFAULT";

    private TokenNotifier() {
    }

    public static TokenNotifier getInstance() {
        return INSTANCE;
    }

    public void removeListener(OnTokenListener listener) {
        if (listener != null) {
            this.listeners.remove(listener);
        }
    }

    // Listeners are notified on the main thread, and only when the token has changed.
    void updateToken(TokenSnapshot.State state, String token) {
        // The second check drops a null token that follows a null token, so two null updates in a
        // row notify only once.
        if (token == null || !token.equals(this.lastToken)) {
            if (token != null || this.lastToken != null) {
                this.lastToken = token;
                (new Handler(Looper.getMainLooper())).post(new NotifyTask(state, token));
            }
        }
    }

    public void addListener(OnTokenListener listener) {
        if (listener != null) {
            this.listeners.add(listener);
        }

    }

    private class NotifyTask implements Runnable {
        final TokenSnapshot.State state;
        final String token;

        public NotifyTask(TokenSnapshot.State state, String token) {
            this.state = state;
            this.token = token;
        }

        public void run() {
            TokenSnapshotImpl snapshot = new TokenSnapshotImpl(this.state, this.token);
            Iterator<OnTokenListener> iterator = TokenNotifier.this.listeners.iterator();

            while (iterator.hasNext()) {
                OnTokenListener listener = iterator.next();
                listener.onChanged(snapshot);
            }

        }
    }
}
