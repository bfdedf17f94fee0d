/*
 * Holds a brand's car types; each CarBean has id, name and price from the answer, plus a tag flag
 * that the list screen uses to mark one row.
 */
package bean;

import java.util.List;

/**
 * web_get_brand_cars: the car types of a brand; a CarBean is also the chosen car sent over EventBus.
 */
public class CarListsBean {
    private List<CarBean> car;

    public List<CarBean> getCar() {
        return car;
    }

    public static class CarBean {
        private int id;
        private String brand_name;
        private String price;
        /** The marked row; not part of the answer. */
        public transient boolean tag;

        public int getId() {
            return id;
        }

        /**
         * The setters for id and name let a CarBean be built by hand, not only parsed.
         */
        public void setId(int id) {
            this.id = id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public String getPrice() {
            return price;
        }
    }
}
