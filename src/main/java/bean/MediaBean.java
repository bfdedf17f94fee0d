/*
 * A list of videos, each with title, picture, video address and time as plain strings; the list
 * has no initializer, so it is null until filled.
 */
package bean;

import java.util.List;

/**
 * web_get_car_video: a page of a car type's videos.
 */
public class MediaBean {
    private List<VideoBean> video;

    public List<VideoBean> getVideo() {
        return video;
    }

    public static class VideoBean {
        private String title;
        private String pic;
        private String video;
        private String time;

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public String getVideo() {
            return video;
        }

        public String getTime() {
            return time;
        }
    }
}
