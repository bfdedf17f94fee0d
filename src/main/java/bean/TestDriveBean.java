/*
 * Carries the car, the city shown and one page of stores. StoreBean here is also the store record
 * of StoreDetailBean, so changing its fields changes both answers.
 */
package bean;

import java.util.List;

/**
 * web_get_car_trial: the car, the city shown, and one page of the stores that sell it.
 */
public class TestDriveBean {
    private CarBean car;
    /**
     * The city shown arrives under the key province.
     */
    private String province;
    private List<StoreBean> store;

    public CarBean getCar() {
        return car;
    }

    public String getProvince() {
        return province;
    }

    public List<StoreBean> getStore() {
        return store;
    }

    public static class CarBean {
        private int id;
        private int cid;
        private String brand_img;
        private String brand_name;

        public int getId() {
            return id;
        }

        public int getCid() {
            return cid;
        }

        public String getBrand_img() {
            return brand_img;
        }

        public String getBrand_name() {
            return brand_name;
        }
    }

    /**
     * Gson skips transient fields, so tag is false on every parsed store until the screen sets it.
     * Loading the page again starts every store unchosen.
     */
    public static class StoreBean {
        private int id;
        private String store_name;
        private String address;
        private String phone;
        private String pic;
        /** Chosen on screen; not part of the answer. */
        public transient boolean tag;

        public int getId() {
            return id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public String getPic() {
            return pic;
        }
    }
}
