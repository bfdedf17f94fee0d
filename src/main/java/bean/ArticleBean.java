/*
 * Maps the article answer to a data list whose entries carry id, title, plot, name and add time
 * exactly as the server sends them. The fields have no setters, so only parsing fills them.
 */
package bean;

import java.util.List;

/**
 * web_get_car_news: the articles about a car type.
 */
public class ArticleBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String plot;
        private String name;
        private String add_time;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPlot() {
            return plot;
        }

        public String getName() {
            return name;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}
