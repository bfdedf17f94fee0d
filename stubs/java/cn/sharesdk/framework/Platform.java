// Stand-in for a ShareSDK sign-in platform (not served): no client app here, so sign-in fails unless a test signed a user in.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {
    private static final int AUTHORIZE = 1, SHOW_USER = 2;
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Choosing between the client app and the web page changes nothing here: neither is available. */
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        signIn(AUTHORIZE);
    }

    public void showUser(String account) {
        signIn(SHOW_USER);
    }

    /** Answers on the sign-in worker thread, as the service does. */
    private void signIn(final int action) {
        final PlatformActionListener l = listener;
        ShareSDK.WORKER.execute(() -> {
            String[] user = ShareSDK.signedInUser(name);
            if (user == null) {
                if (l != null) l.onError(this, action, new IllegalStateException(name + ": no client app to sign in with"));
                return;
            }
            db.userId = user[0];
            db.userName = user[1];
            db.userIcon = user[2];
            HashMap<String, Object> res = new HashMap<>();
            res.put("id", user[0]);
            res.put("nickname", user[1]);
            res.put("icon", user[2]);
            if (l != null) l.onComplete(this, action, res);
        });
    }
}
