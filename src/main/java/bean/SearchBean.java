/*
 * One list of hits with a single shape across the four searches, each with id, title, picture and
 * info; video is filled only for video hits and stays null otherwise.
 */
package bean;

import java.util.List;

/**
 * web_search_car / _news / _video / _forum: what the server finds for a keyword. Videos also
 * carry their "video".
 */
public class SearchBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private int id;
        private String title;
        private String pic;
        private String info;
        private String video;

        public int getId() { return id; }
        public String getTitle() { return title; }
        public String getPic() { return pic; }
        public String getInfo() { return info; }
        public String getVideo() { return video; }
    }
}
