/*
 * Holds one parsed answer as plain read-only data: an outer bean with the type's summary
 * (BrandTypeBean), its list of cars (CarBean) and a count, with no behaviour beyond getters.
 */
package bean;

import java.util.List;

/**
 * web_get_type_car: a car type's overview, its cars and its picture count.
 */
public class ComprehensiveBean {
    private BrandTypeBean brand_type;
    /**
     * Has no initializer, so it stays null until filled; callers iterating it must check first.
     */
    private List<CarBean> car;
    private int num;

    public BrandTypeBean getBrand_type() {
        return brand_type;
    }

    public List<CarBean> getCar() {
        return car;
    }

    public int getNum() {
        return num;
    }

    /**
     * Summary of the car type; price and level are text here, unlike the numeric prices in
     * CarBean.
     */
    public static class BrandTypeBean {
        private int id;
        private String brand_img;
        private String price;
        private String level;
        private String car_type;

        public int getId() {
            return id;
        }

        public String getBrand_img() {
            return brand_img;
        }

        public String getPrice() {
            return price;
        }

        public String getLevel() {
            return level;
        }

        public String getCar_type() {
            return car_type;
        }
    }

    public static class CarBean {
        private String car_name;
        private int price;
        private int guide_price;

        public String getCar_name() {
            return car_name;
        }

        public int getPrice() {
            return price;
        }

        public int getGuide_price() {
            return guide_price;
        }
    }
}
