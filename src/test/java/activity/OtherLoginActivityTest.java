/*
 * Signs in through WeChat, Sina Weibo and QQ using ShareSDK test hooks. Each test sets or clears
 * the signed-in user of a platform, taps that platform's button on OtherLoginActivity, and checks
 * the toast, the saved token and the users table. signOut clears all three platforms after every
 * test, so a user set in one test does not leak into the next.
 */
package activity;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import support.AppTest;
import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class OtherLoginActivityTest extends AppTest {
    /**
     * The order matches the buttons tv1, tv2 and tv3 and the fields wx_openid, wb_openid and
     * qq_openid used below.
     */
    private static final String[] PLATFORMS = {Wechat.NAME, SinaWeibo.NAME, QQ.NAME};

    @After
    public void signOut() {
        for (String p : PLATFORMS) ShareSDK.setSignedInUserForTest(p, null, null, null);
    }

    @Test
    public void refusedWithoutASignedInUser() {
        final OtherLoginActivity a = start(OtherLoginActivity.class);
        a.findViewById(R.id.tv1).performClick();
        // With no platform user, a failure toast shows, the screen stays open and no token is
        // saved.
        waitFor(() -> "获取权限失败，请重新登录".equals(lastToast()));
        assertFalse(a.isFinishing());
        assertNull(LoginActivityTest.token());
    }

    @Test
    public void signsInThroughEachPlatformByOpenid() {
        int[] buttons = {R.id.tv1, R.id.tv2, R.id.tv3};
        String[] fields = {"wx_openid", "wb_openid", "qq_openid"};
        int users = server.db().table("users").size();
        for (int i = 0; i < 3; i++) {
            ShareSDK.setSignedInUserForTest(PLATFORMS[i], "open" + i, "用户" + i, null);
            // Signing in twice with the same openid must reuse the user. The table grows by
            // exactly 3, one per platform, and the saved token is that user's token.
            for (int twice = 0; twice < 2; twice++) {
                final OtherLoginActivity a = start(OtherLoginActivity.class);
                a.findViewById(buttons[i]).performClick();
                waitFor(() -> a.isFinishing());
                waitFor(() -> "登录成功".equals(lastToast()));
            }
            JsonObject u = server.db().find("users", fields[i], "open" + i);
            assertEquals("用户" + i, u.get("user_name").getAsString());
            assertEquals(u.get("token").getAsString(), LoginActivityTest.token());
        }
        assertEquals(users + 3, server.db().table("users").size());
    }
}
