/*
 * Each style nests two objects: brand_type holds the type's picture, name and price, and brand
 * holds only the brand's name. A style's brand name is therefore read as
 * getBrand().getBrand_name().
 */
package bean;

import java.util.List;

/**
 * web_car_predetermined: the styles of a car type, each with its type (picture, name, price) and brand.
 */
public class YuYueCheBean {
    private List<CarBean> car;

    public List<CarBean> getCar() {
        return car;
    }

    public static class CarBean {
        private int id;
        private String car_name;
        /**
         * Either nested object is null when the answer lacks its key.
         */
        private BrandTypeBean brand_type;
        private BrandBean brand;

        public int getId() {
            return id;
        }

        public String getCar_name() {
            return car_name;
        }

        public BrandTypeBean getBrand_type() {
            return brand_type;
        }

        public BrandBean getBrand() {
            return brand;
        }
    }

    public static class BrandTypeBean {
        private String brand_img;
        private String brand_name;
        /**
         * dis_price is parsed as a float, which holds about seven significant digits.
         */
        private float dis_price;

        public String getBrand_img() {
            return brand_img;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public float getDis_price() {
            return dis_price;
        }
    }

    public static class BrandBean {
        private String brand_name;

        public String getBrand_name() {
            return brand_name;
        }
    }
}
