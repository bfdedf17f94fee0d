/*
 * Maps a page of orders. Each OrderBean carries the car's brand, name and logo, the store, a time,
 * number and total as ints, and a state string. All fields have getters only, so the beans are
 * read-only after parsing.
 */
package bean;

import java.util.List;

/**
 * web_get_car_order: one page of the user's car orders.
 */
public class CarOrderBean {
    private List<OrderBean> order;

    public List<OrderBean> getOrder() {
        return order;
    }

    public static class OrderBean {
        private int id;
        private String brand_name;
        private String car_name;
        private String brand_img;
        private String store_name;
        private String time;
        /**
         * number and total are ints, so an absent key reads as 0 rather than null.
         */
        private int number;
        private int total;
        private String state;

        public int getId() {
            return id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public String getCar_name() {
            return car_name;
        }

        public String getBrand_img() {
            return brand_img;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getTime() {
            return time;
        }

        public int getNumber() {
            return number;
        }

        public int getTotal() {
            return total;
        }

        public String getState() {
            return state;
        }
    }
}
