/*
 * Maps a list of car types under the key car_type, each entry with id, name, logo and price; any
 * answer that lists car types in this shape can reuse the bean.
 */
package bean;

import java.util.List;

/**
 * A page of car types: web_get_brand_car (a brand's), and as TitleCarListBean's rows.
 */
public class CarsBean {
    private List<CarTypeBean> car_type;

    public List<CarTypeBean> getCar_type() {
        return car_type;
    }

    public static class CarTypeBean {
        private int id;
        private String brand_name;
        private String brand_img;
        /**
         * price is a String, so screens show it as sent, with no numeric formatting.
         */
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
