/*
 * Cached card response whose cards may come under either items or data. getItems prefers items,
 * and CardItem.getValue falls back to apply_content. The nested card types are non-static inner
 * classes, so each needs an enclosing instance.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

import java.util.List;

public class CardResultBean extends CachedEntity {
    private static final long serialVersionUID = 1L;

    public int status;
    public List<CardBean> data;
    public List<CardBean> items;


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<CardBean> getItems() {
        // items wins whenever it is non-null. If items is null and data holds 3 cards, those 3 are
        // returned; if both are null, null is returned; an empty items list still hides data.
        return items == null ? data : items;
    }

    public void setItems(List<CardBean> items) {
        this.items = items;
    }

    /**
     * One card: its key and title, its values, the apply key, the apply values and two percentage
     * figures.
     */
    public class CardBean extends CachedEntity {
        private static final long serialVersionUID = 1L;
        public String key;
        public String title;
        public List<CardItem> value;
        public int type;
        public ApplyKey apply_key;
        public List<CardItem> apply_val;
        public float fmt_percent;
        public float fmt_percent_double;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public List<CardItem> getValue() {
            return value;
        }

        public void setValue(List<CardItem> value) {
            this.value = value;
        }
    }

    public class CardItem extends CachedEntity {
        private static final long serialVersionUID = 1L;
        public String key;
        public String value;
        public String type;
        public List<Item> values;
        public String apply_name;
        public String apply_content;
        public int apply_id;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            // If value is null, apply_content is returned instead; an empty string in value is
            // returned as is.
            return value == null ? apply_content : value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public class Item extends CachedEntity {
        private static final long serialVersionUID = 1L;
        public String others_name;
        public String others_content;
    }

    /**
     * The only nested type here without a CachedEntity base.
     */
    public class ApplyKey {
        public String apply_title;
        public String apply_type;
    }


}
