/*
 * Holds one flat list of picture strings, unlike AllCarBean's list per type.
 */
package bean;

import java.util.List;

/**
 * web_get_car_type_image: the pictures of one type.
 */
public class CarsPicBean {
    private List<String> image;

    public List<String> getImage() {
        return image;
    }
}
