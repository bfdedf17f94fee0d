/*
 * Each row is one message. target is only an id, and the same number means a post or a news item
 * depending on type, so code opening a message must branch on type before using target; for type
 * 0, target has no stated use.
 */
package bean;

import java.util.ArrayList;
import java.util.List;

/**
 * web_user_message: a page of the user's messages, newest first. type 0 a notice, 1 a reply in the
 * forum (target: the post id), 2 a reply to a news comment (target: the news id).
 */
public class MessageBean {
    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String content;
        private String time;
        private String avatar;
        private int type;
        private int target;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getType() {
            return type;
        }

        public int getTarget() {
            return target;
        }
    }
}
