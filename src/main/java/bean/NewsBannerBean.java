/*
 * A list of banners, each an image address, a name and a link; the list has no initializer, so it
 * is null until filled.
 */
package bean;

import java.util.List;

/**
 * web_get_banner: the banner pages (image, title, link).
 */
public class NewsBannerBean {
    private List<BannerBean> banner;

    public List<BannerBean> getBanner() { return banner; }

    public static class BannerBean {
        private String banner_image;
        private String banner_name;
        private String url;

        public String getBanner_image() { return banner_image; }
        public String getBanner_name() { return banner_name; }
        public String getUrl() { return url; }
    }
}
