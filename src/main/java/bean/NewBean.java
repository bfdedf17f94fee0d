/*
 * One list of article rows. Of a row's counts, likeds and zan have setters so a shown row can
 * change in place, while comment is read-only.
 */
package bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * news: one page of articles of a category.
 */
public class NewBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private int id;
        private String title;
        private String plot;
        private String name;
        private String add_time;
        private int likeds;
        private int comment;
        private int zan;
        /**
         * abstract is a Java keyword, so the field is named abstractX and SerializedName maps the
         * JSON key onto it. Renaming the field is harmless; dropping the annotation would leave it
         * unfilled.
         */
        @SerializedName("abstract")
        private String abstractX;

        public int getId() { return id; }
        public String getTitle() { return title; }
        public String getPlot() { return plot; }
        public String getName() { return name; }
        public String getAdd_time() { return add_time; }
        public int getLikeds() { return likeds; }
        public void setLikeds(int likeds) { this.likeds = likeds; }
        public int getComment() { return comment; }
        public int getZan() { return zan; }
        public void setZan(int zan) { this.zan = zan; }
        public String getAbstractX() { return abstractX; }
    }
}
