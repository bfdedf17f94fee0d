/*
 * Tests for sending feedback. Text goes in et_content, a picture comes from the camera flow in the
 * add-picture popup, and btn_ok posts both to the fake server's feedback table. takePhoto plays
 * the camera's part: it writes a real PNG where the app asked for it and returns RESULT_OK, so the
 * screen reads and encodes a genuine file.
 */
package activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import app.MyApplication;
import res.MyRes;
import support.AppTest;
import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedbackActivityTest extends AppTest {
    /** Taps the "add a picture" cell and the popup's camera button, and answers with a photo. */
    private static void takePhoto(FeedbackActivity a) throws Exception {
        // Position 0 is the add cell while no picture has been chosen.
        RecyclerView.ViewHolder add = a.feedbackRCAdapter.createViewHolder((RecyclerView) a.findViewById(R.id.rc), 0);
        a.feedbackRCAdapter.bindViewHolder(add, 0);
        add.itemView.performClick();
        a.popupWindow.getContentView().findViewById(R.id.btn_PickByTake).performClick();
        // The camera intent carries the FileProvider URI that the photo must be written to.
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The FileProvider's "external" root is the external storage directory.
        File photo = new File(Environment.getExternalStorageDirectory(), out.getPath().substring("/external".length()));
        // A blank 60 by 40 image is enough to give a non-empty encoded file.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Delivering this result is what makes the screen add the photo to allimages.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void textAndPictureAreStoredOnTheServer() throws Exception {
        JsonObject user = loginAs("13800000001");
        final FeedbackActivity a = start(FeedbackActivity.class);
        ((EditText) a.findViewById(R.id.et_content)).setText("希望增加夜间模式");
        takePhoto(a);
        assertEquals(1, a.allimages.size());
        // One picture plus the add cell makes two cells.
        assertEquals(2, a.feedbackRCAdapter.getItemCount());

        a.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> !server.db().table("feedback").isEmpty());
        JsonObject row = server.db().table("feedback").get(0);
        // The row's user id must match the logged-in user.
        assertEquals(user.get("id"), row.get("user_id"));
        assertEquals("希望增加夜间模式", row.get("content").getAsString());
        // Without the mend (imaDatas filled from the picked images) the picture list was empty.
        JsonArray images = row.getAsJsonArray("image");
        assertEquals(1, images.size());
        String image = images.get(0).getAsString();
        // Each image is sent as a data URI, and the part after its comma must decode to at least
        // one byte.
        assertTrue(image.startsWith("data:image/png;base64,"));
        assertTrue(Base64.decode(image.substring(image.indexOf(',') + 1), Base64.DEFAULT).length > 0);
        waitFor(a::isFinishing);
        waitFor(() -> "感谢您的反馈".equals(lastToast()));
    }

    @Test
    public void aRefusedSendWithAPictureCanBeSentAgain() throws Exception {
        // An expired token makes the server refuse the first send.
        MyApplication.getSharedPreferences().edit().putString(MyRes.Token, "expired").commit();
        final FeedbackActivity a = start(FeedbackActivity.class);
        ((EditText) a.findViewById(R.id.et_content)).setText("希望增加夜间模式");
        takePhoto(a);
        a.findViewById(R.id.btn_ok).performClick();
        // The first send is refused, and the picture must survive that refusal.
        waitFor(() -> "请先登录".equals(lastToast()));
        loginAs("13800000001");
        a.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> !server.db().table("feedback").isEmpty());
        // The resend after logging in must still carry the one picture chosen before the refusal.
        assertEquals(1, server.db().table("feedback").get(0).getAsJsonArray("image").size());
        waitFor(a::isFinishing);
    }

    @Test
    public void emptyFeedbackIsRefused() {
        loginAs("13800000001");
        FeedbackActivity a = start(FeedbackActivity.class);
        ((EditText) a.findViewById(R.id.et_content)).setText("   ");
        a.findViewById(R.id.btn_ok).performClick();
        // Text that is only whitespace is refused before anything is sent, and the screen stays
        // open.
        assertEquals("请填写您的意见和问题", lastToast());
        assertTrue(server.db().table("feedback").isEmpty());
        assertFalse(a.isFinishing());
    }
}
