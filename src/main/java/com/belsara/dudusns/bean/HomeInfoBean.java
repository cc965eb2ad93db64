/*
 * Models the home page data, nested as aobj with a list of slides, one advert item and a
 * recommendation list. The recommendation list wraps its Recommend items in a further data field.
 * The nested classes are static, so a parser can create them without an outer instance. Unlike
 * most beans here, these types do not extend CachedEntity.
 */
package com.belsara.dudusns.bean;

import java.util.List;

/**
 * 首页信息：轮播、广告和推荐列表
 */
public class HomeInfoBean {
    private AobjBean aobj;

    public AobjBean getAobj() {
        return aobj;
    }

    public static class AobjBean {
        private List<SlideBean> slide_list;
        /**
         * The advert uses the same SlideBean shape as a carousel item, so it can be opened the
         * same way by type.
         */
        private SlideBean advert_info;
        private RecommendListBean recommend_list;

        public List<SlideBean> getSlide_list() {
            return slide_list;
        }

        public SlideBean getAdvert_info() {
            return advert_info;
        }

        public RecommendListBean getRecommend_list() {
            return recommend_list;
        }

        /**
         * 轮播或广告的一项。type 决定 data 的格式（见 SquareFragment.openSlide）。
         */
        public static class SlideBean {
            private String type;
            private String data;
            private String image;
            private String recommend_tag;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getData() {
                return data;
            }

            public void setData(String data) {
                this.data = data;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getRecommend_tag() {
                return recommend_tag;
            }
        }

        /**
         * This extra wrapper mirrors the nested recommend_list.data object, so callers need
         * getRecommend_list().getData() to reach the items.
         */
        public static class RecommendListBean {
            private List<Recommend> data;

            public List<Recommend> getData() {
                return data;
            }
        }
    }
}
