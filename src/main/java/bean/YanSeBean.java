/*
 * Each colour has an id and a name; the list is null when the answer has no car_color key.
 */
package bean;

import java.util.List;

/**
 * web_car_color: the colours of a car style.
 */
public class YanSeBean {
    private List<CarColorBean> car_color;

    public List<CarColorBean> getCar_color() {
        return car_color;
    }

    public static class CarColorBean {
        private int id;
        private String color_name;

        public int getId() {
            return id;
        }

        public String getColor_name() {
            return color_name;
        }
    }
}
