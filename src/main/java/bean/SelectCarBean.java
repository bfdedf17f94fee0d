/*
 * Field names must match the answer's JSON keys, such as hot_brand, or the field is left null.
 * There are no setters, so the fields are set only when the answer is parsed into them.
 */
package bean;

import java.util.List;

/**
 * web_get_car: the brands grouped by letter and the hot brands.
 */
public class SelectCarBean {
    private List<LetterBean> letter;
    private List<HotBrandBean> hot_brand;

    public List<LetterBean> getLetter() {
        return letter;
    }

    public List<HotBrandBean> getHot_brand() {
        return hot_brand;
    }

    public static class HotBrandBean {
        private int id;
        private String brand_name;
        private String brand_img;

        public int getId() {
            return id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public String getBrand_img() {
            return brand_img;
        }
    }

    /**
     * One letter group: letter_name is its heading and brand the brands listed under it.
     */
    public static class LetterBean {
        private String letter_name;
        /** The brands of this letter, with the fields of a hot brand. */
        private List<HotBrandBean> brand;

        public String getLetter_name() {
            return letter_name;
        }

        public List<HotBrandBean> getBrand() {
            return brand;
        }
    }
}
