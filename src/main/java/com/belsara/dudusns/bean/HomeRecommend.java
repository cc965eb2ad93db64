/*
 * Holds one page of home recommendations, wrapped as apage.data and using the same Recommend type
 * as HomeInfoBean.
 */
package com.belsara.dudusns.bean;

import java.util.List;

/**
 * 首页推荐列表的一页
 */
public class HomeRecommend {
    private ApageBean apage;

    public ApageBean getApage() {
        return apage;
    }

    public static class ApageBean {
        private List<Recommend> data;

        public List<Recommend> getData() {
            return data;
        }
    }
}
