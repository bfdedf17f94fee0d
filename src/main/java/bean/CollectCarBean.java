/*
 * Maps a page of collected car types, each with id, name, logo and price, the same fields as the
 * entries in CarsBean.
 */
package bean;

import java.util.ArrayList;
import java.util.List;

/**
 * web_user_collection type 3: a page of the user's collected car types.
 */
public class CollectCarBean {
    /**
     * Starts as an empty list, so getCar returns an empty list rather than null when nothing sets
     * it.
     */
    private List<CarBean> car = new ArrayList<>();

    public List<CarBean> getCar() {
        return car;
    }

    public static class CarBean {
        private int id;
        private String brand_name;
        private String brand_img;
        private String price;

        public int getId() {
            return id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public String getBrand_img() {
            return brand_img;
        }

        public String getPrice() {
            return price;
        }
    }
}
