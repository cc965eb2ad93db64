/*
 * Carries one strategy entry: its ids, tag, title, a column tree of Title nodes, comment count,
 * collection flag, images, service and recommend details, and weixin_* strings. Fields are
 * private; guide_id, weiba_id, tag, title, column, comment_count and the weixin_* fields have
 * getters but no setters here. The collection flag is an int that can be read through either
 * IsCollect or isCollect.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

import java.util.List;

public class Strategy extends CachedEntity {
    private String guide_id;
    private String service_id;
    private String service_img ;
    private String service_name;
    private String weiba_id;
    private String tag;
    private String title;
    /**
     * Top-level Title nodes, each of which may hold its own child Titles; the field has no
     * initializer, so it is null until filled.
     */
    private List<Title> column;
    private int comment_count;
    /**
     * Written by setIsCollect and read by both IsCollect and isCollect, which return the same int.
     */
    private int is_collect;
    private String cover_img;
    private String small_img;
    private String weixin_title;
    private String weixin_pic;

    private String weixin_desc;
    private String weixin_url;
    private String recommend_name ;

    public String getRecommend_name() {
        return recommend_name;
    }

    public void setRecommend_name(String recommend_name) {
        this.recommend_name = recommend_name;
    }

    public String getRecommend_img() {
        return recommend_img;
    }

    public void setRecommend_img(String recommend_img) {
        this.recommend_img = recommend_img;
    }

    public String getRecommend_url() {
        return recommend_url;
    }

    public void setRecommend_url(String recommend_url) {
        this.recommend_url = recommend_url;
    }

    private String recommend_img ;
    private String recommend_url ;

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getService_img() {
        return service_img;
    }

    public void setService_img(String service_img) {
        this.service_img = service_img;
    }



    public void setService_id(String service_id){
        this.service_id = service_id ;
    }
    public String getService_id() {
        return service_id;
    }

    public String getWeiba_id() {
        return weiba_id;
    }
    /**
     * Returns guide_id even though the method name is spelled differently from the field; Title
     * has its own guide_id with getGuide_id.
     */
    public String getGuideId(){
        return guide_id;
    }

    public String getTag() {
        return tag;
    }
    public String getTitle(){
        return title;
    }

    public void setIsCollect(int isCollect){
        is_collect = isCollect;
    }

    /**
     * Same result as isCollect below; both return the raw int rather than a boolean.
     */
    public int IsCollect() {
        return is_collect;
    }

    public List<Title> getColumn() {
        return column;
    }

    public int getCommentCount() {
        return comment_count;
    }
    public int isCollect() {
        return is_collect;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getSmall_img() {
        return small_img;
    }

    public void setSmall_img(String small_img) {
        this.small_img = small_img;
    }

    public String getWeixin_title() {
        return weixin_title;
    }

    public String getWeixinPic() {
        return weixin_pic;
    }

    public String getWeixin_desc() {
        return weixin_desc;
    }

    public String getWeixin_url() {
        return weixin_url;
    }

    /**
     * A static nested class, so a Title can exist without a Strategy; its child list holds more
     * Titles, giving a tree of any depth. num and grade are the only fields with setters, so they
     * are the only ones that can be changed after loading.
     */
    public static class Title extends CachedEntity{
        private int num;
        private String title;
        private String guide_id;
        private List<Title> child;

        private String chapter_id;
        private int grade;

        public void setNum(int num){
            this.num = num ;
        }

        public int getNum() {
            return num;
        }

        public String getTitle() {
            return title;
        }

        public String getGuide_id() {
            return guide_id;
        }

        public String getChapter_id() {
            return chapter_id;
        }

        public int getGrade() {
            return grade;
        }


        /**
         * Returns null when no child list was set, since the field has no initializer, so a walk
         * over the tree must handle both null and empty lists.
         */
        public List<Title> getChild() {
            return child;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }


    }
}
