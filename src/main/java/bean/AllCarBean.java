/*
 * Holds the answer's image key as a list of picture-string lists, read only through getImage.
 */
package bean;

import java.util.List;

/**
 * web_get_car_type_image with type 100: the pictures of every type, one list per type in tab order.
 */
public class AllCarBean {
    private List<List<String>> image;

    public List<List<String>> getImage() {
        return image;
    }
}
