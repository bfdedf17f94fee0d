/*
 * Four filter groups share one generic shape, GroupBean, which holds a title and a list of
 * options. Each group class binds T to its own empty ValueBean subclass, so the element type of
 * value can be resolved from the declared type when the list is read. All options still behave as
 * plain ValueBeans. tag marks the chosen option in memory only.
 */
package bean;

import java.util.List;

/**
 * web_get_seek: the four filter groups (price, body type, range, level), each a title and its options.
 */
public class MoreSelectCarBean {
    private MoneyBean money;
    private TypeBean type;
    private JourneyBean journey;
    private LevelBean level;

    public MoneyBean getMoney() {
        return money;
    }

    public TypeBean getType() {
        return type;
    }

    public JourneyBean getJourney() {
        return journey;
    }

    public LevelBean getLevel() {
        return level;
    }

    public static class GroupBean<T extends ValueBean> {
        private String title;
        private List<T> value;

        public String getTitle() {
            return title;
        }

        public List<T> getValue() {
            return value;
        }
    }

    public static class ValueBean {
        private int id;
        private String name;
        /** The chosen option; not part of the answer. */
        public transient boolean tag;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class MoneyBean extends GroupBean<MoneyBean.ValueBeanXXX> {
        public static class ValueBeanXXX extends ValueBean {
        }
    }

    public static class TypeBean extends GroupBean<TypeBean.ValueBeanXXXX> {
        public static class ValueBeanXXXX extends ValueBean {
        }
    }

    public static class JourneyBean extends GroupBean<JourneyBean.ValueBeanX> {
        public static class ValueBeanX extends ValueBean {
        }
    }

    public static class LevelBean extends GroupBean<LevelBean.ValueBeanXX> {
        public static class ValueBeanXX extends ValueBean {
        }
    }
}
