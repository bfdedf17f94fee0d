// Stand-in for the ShareSDK sign-in service (not served): hands out the platforms; no user is signed in unless a test sets one.
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShareSDK {
    static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "sharesdk");
        t.setDaemon(true);
        return t;
    });
    private static final Map<String, Platform> platforms = new HashMap<>();
    private static final Map<String, String[]> users = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform p = platforms.get(name);
        if (p == null) {
            if (Wechat.NAME.equals(name)) p = new Wechat();
            else if (SinaWeibo.NAME.equals(name)) p = new SinaWeibo();
            else if (QQ.NAME.equals(name)) p = new QQ();
            else return null;
            platforms.put(name, p);
        }
        return p;
    }

    /** Test hook (the app never calls it): signs a user in on a platform; a null userId signs it out again. */
    public static synchronized void setSignedInUserForTest(String platformName, String userId, String userName, String icon) {
        if (userId == null) users.remove(platformName);
        else users.put(platformName, new String[]{userId, userName, icon});
    }

    static synchronized String[] signedInUser(String platformName) {
        return users.get(platformName);
    }
}
