/*
 * Posts to a forum board through PostArticleActivity, opened with a board id. open types the title
 * and text. Pictures come from the camera or the gallery: pick opens the picture popup, and the
 * result is fed back through the shadow activity. New posts are checked in the posts table, in
 * CardActivity for the board and in the forum's post list. Other tests cover pictures sent as
 * base64 data URIs, a double tap, the four-picture limit and the order in which input is checked.
 */
package activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ListView;

import bean.ForumBean;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;

import javax.imageio.ImageIO;

import fragment.Fragment_ForumChild1;
import fragment.Fragment_ForumTest;
import support.AppTest;
import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PostArticleActivityTest extends AppTest {
    private static PostArticleActivity open(String title, String content) {
        PostArticleActivity a = start(PostArticleActivity.class, "id", "3");
        ((EditText) a.findViewById(R.id.et_title)).setText(title);
        ((EditText) a.findViewById(R.id.et_content)).setText(content);
        return a;
    }

    /** Taps the "add a picture" cell, then the popup's button, and returns the intent it started. */
    private static Intent pick(PostArticleActivity a, int button) {
        // Creating and binding a holder for position 0 gives the add cell directly, without laying
        // out the RecyclerView. Clicking it opens the popup whose button is tapped next.
        RecyclerView.ViewHolder add = a.feedbackRCAdapter.createViewHolder((RecyclerView) a.findViewById(R.id.rc), 0);
        a.feedbackRCAdapter.bindViewHolder(add, 0);
        add.itemView.performClick();
        a.popupWindow.getContentView().findViewById(button).performClick();
        // The intent started for a result is returned so the test can answer it later with
        // receiveResult.
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    private static File png(File f) throws Exception {
        // A blank 60 by 40 RGB PNG gives the activity a real, decodable image to compress.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    @Test
    public void postWithoutPicturesShowsInItsBoardAndInThePostList() {
        loginAs("13800000002");
        final PostArticleActivity a = open("汉的冬季续航", "零下十度还能跑四百公里。");
        a.findViewById(R.id.tv_ok).performClick();
        waitFor(a::isFinishing);
        waitFor(() -> "发布成功".equals(lastToast()));
        JsonObject post = server.db().find("posts", "title", "汉的冬季续航");
        assertEquals(3, post.get("forum_id").getAsInt());
        assertEquals(2, post.get("user_id").getAsInt());
        // A post without pictures stores an empty image array.
        assertEquals(0, post.getAsJsonArray("image").size());
        final CardActivity card = start(CardActivity.class, "id", "3", "name", "比亚迪汉论坛");
        waitFor(() -> card.allData.size() == 2);
        assertEquals("汉的冬季续航", card.allData.get(0).getTitle());
        Fragment_ForumChild1 posts = Fragment_ForumTest.child(Fragment_ForumTest.openForum(), Fragment_ForumChild1.class);
        final ListView list = ((PullToRefreshListView) posts.getView().findViewById(R.id.lv)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null);
        // The new post is expected at adapter position 2 of the forum's post list.
        assertEquals("汉的冬季续航", ((ForumBean.DataBean) list.getAdapter().getItem(2)).getTitle());
    }

    @Test
    public void cameraPictureIsCompressedAndSentWithThePost() throws Exception {
        loginAs("13800000002");
        final PostArticleActivity a = open("提车", "新车到了");
        Intent camera = pick(a, R.id.btn_PickByTake);
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera's output uri path begins with "/external". Stripping it places the PNG under
        // external storage where the activity reads it, so "/external/a.jpg" becomes a.jpg in that
        // directory.
        png(new File(Environment.getExternalStorageDirectory(), out.getPath().substring("/external".length())));
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(1, a.images.size());
        // One picture gives two cells: the picture and the add cell.
        assertEquals(2, a.feedbackRCAdapter.getItemCount());
        a.findViewById(R.id.tv_ok).performClick();
        waitFor(a::isFinishing);
        JsonArray images = server.db().find("posts", "title", "提车").getAsJsonArray("image");
        assertEquals(1, images.size());
        String image = images.get(0).getAsString();
        assertTrue(image.startsWith("data:image/png;base64,"));
        // The part after the comma must decode to a non-empty byte array.
        assertTrue(Base64.decode(image.substring(image.indexOf(',') + 1), Base64.DEFAULT).length > 0);
    }

    /** Picks n pictures from the gallery. */
    private static void gallery(PostArticleActivity a, int n) throws Exception {
        Intent gallery = pick(a, R.id.btn_PickBySelect);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        ClipData clip = null;
        for (int i = 0; i < n; i++) {
            // Each fake content uri gets its own PNG stream in the shadow resolver. The first uri
            // creates the ClipData and later ones are added to it, as a multi-select result
            // arrives.
            Uri uri = Uri.parse("content://media/external/images/media/" + i);
            shadowOf(a.getContentResolver()).registerInputStream(uri, new FileInputStream(png(File.createTempFile("pic", ".png"))));
            if (clip == null) clip = ClipData.newRawUri("", uri);
            else clip.addItem(new ClipData.Item(uri));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, data);
    }

    @Test
    public void aSecondTapWhileCompressingSendsThePicturesOnce() throws Exception {
        loginAs("13800000002");
        final PostArticleActivity a = open("两张图", "点了两次");
        gallery(a, 2);
        File cache = a.getCacheDir();
        // Both taps compress two pictures each, so the loop waits for 4 new cache files, up to 500
        // tries of 10 ms. The extra 100 ms lets both results reach the main thread before the post
        // is checked. The post must still carry just 2 images.
        final int before = cache.list().length;
        a.findViewById(R.id.tv_ok).performClick();
        a.findViewById(R.id.tv_ok).performClick();
        // both taps' pictures are compressed before their results are handled on the main thread
        for (int i = 0; i < 500 && cache.list().length < before + 4; i++) Thread.sleep(10);
        Thread.sleep(100);
        waitFor(a::isFinishing);
        assertEquals(2, server.db().find("posts", "title", "两张图").getAsJsonArray("image").size());
    }

    @Test
    public void moreThanFourGalleryPicturesAreRefused() throws Exception {
        loginAs("13800000002");
        final PostArticleActivity a = open("五张图", "多图");
        gallery(a, 5);
        // All five pictures are accepted when picked. The four-picture limit is applied only on
        // sending, with a toast, no stored post and the screen left open.
        assertEquals(5, a.images.size());
        a.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> "图片不能超过4张".equals(lastToast()));
        assertNull(server.db().find("posts", "title", "五张图"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void titleTextLoginAndBoardAreChecked() {
        // Input is checked in order: an empty title first, then the text, where whitespace alone
        // counts as empty, then the sign-in, which opens LoginActivity.
        PostArticleActivity a = open("", "正文");
        a.findViewById(R.id.tv_ok).performClick();
        assertEquals("请输入标题", lastToast());
        ((EditText) a.findViewById(R.id.et_title)).setText("标题");
        ((EditText) a.findViewById(R.id.et_content)).setText("  ");
        a.findViewById(R.id.tv_ok).performClick();
        assertEquals("请输入正文", lastToast());
        ((EditText) a.findViewById(R.id.et_content)).setText("正文");
        a.findViewById(R.id.tv_ok).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(a));
        loginAs("13800000002");
        // Board 99 is not a board the server knows, so sending brings the server's toast, no post
        // is stored and the screen stays open.
        final PostArticleActivity b = start(PostArticleActivity.class, "id", "99");
        ((EditText) b.findViewById(R.id.et_title)).setText("标题");
        ((EditText) b.findViewById(R.id.et_content)).setText("正文");
        b.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> "板块不存在".equals(lastToast()));
        assertFalse(b.isFinishing());
        assertNull(server.db().find("posts", "title", "标题"));
    }
}
