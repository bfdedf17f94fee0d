/*
 * Opens the about screen and checks that the app name and the version line appear among the texts
 * of its window's view tree.
 */
package activity;

import org.junit.Test;

import java.util.Arrays;

import support.AppTest;

import static org.junit.Assert.assertTrue;

public class AboutAppActivityTest extends AppTest {
    @Test
    public void showsTheAppsNameAndVersion() {
        AboutAppActivity a = start(AboutAppActivity.class);
        assertTrue(texts(a.getWindow().getDecorView()).containsAll(Arrays.asList("元宝淘车", "版本 1.0")));
    }
}
