/*
 * Two-level grouping. data is a list of letter groups, each holding the boards under that letter.
 * user_forum is a separate flat list of the user's boards, which has a smaller set of fields and
 * identifies each board by forum_id. Neither list has an initializer, so both are null until
 * filled.
 */
package bean;

import java.util.List;

/**
 * web_get_plate: boards of one type grouped by letter, and the boards the user collected.
 */
public class ForumChild2Bena {
    private List<DataBean> data;
    private List<UserForumBean> user_forum;

    public List<DataBean> getData() { return data; }
    public List<UserForumBean> getUser_forum() { return user_forum; }

    public static class DataBean {
        private String letter;
        private List<ForumBean> forum;

        public String getLetter() { return letter; }
        public List<ForumBean> getForum() { return forum; }

        /**
         * Inside DataBean this nested ForumBean shadows the top-level bean.ForumBean, so the two
         * must be told apart by their full names wherever both are in scope.
         */
        public static class ForumBean {
            private int id;
            private String forum_name;
            private String forum_topic;
            private int todaybbs;
            private int numbbs;

            public int getId() { return id; }
            public String getForum_name() { return forum_name; }
            public String getForum_topic() { return forum_topic; }
            public int getTodaybbs() { return todaybbs; }
            public int getNumbbs() { return numbbs; }
        }
    }

    public static class UserForumBean {
        private int forum_id;
        private String forum_name;
        private String forum_topic;
        private int numbbs;

        public int getForum_id() { return forum_id; }
        public String getForum_name() { return forum_name; }
        public String getForum_topic() { return forum_topic; }
        public int getNumbbs() { return numbbs; }
    }
}
