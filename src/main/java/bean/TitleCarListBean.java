/*
 * Two endpoints share this shape. CarTypeBean adds nothing to CarsBean.CarTypeBean, so a car type
 * here has the same fields as one in CarsBean.
 */
package bean;

import java.util.List;

/**
 * web_get_conditions_car / web_get_hot_car: the conditions as text and a page of car types.
 */
public class TitleCarListBean {
    private String conditions;
    private List<CarTypeBean> car_type;

    public String getConditions() {
        return conditions;
    }

    public List<CarTypeBean> getCar_type() {
        return car_type;
    }

    public static class CarTypeBean extends CarsBean.CarTypeBean {
    }
}
