/*
 * Holds a status code and an Info object with four weixin_* strings, all read through getters.
 * Neither class has setters and the fields are package-private, so only code in this package can
 * assign them directly.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

public class ShareInfo extends CachedEntity {
    int status ;


    public Info getAobj() {
        return aobj;
    }

    public int getStatus() {
        return status;
    }

    Info aobj ;
    /**
     * A non-static inner class, so an Info instance needs an enclosing ShareInfo.
     */
    public class Info extends CachedEntity{

        public String getWeixin_title() {
            return weixin_title;
        }

        public String getWeixin_pic() {
            return weixin_pic;
        }

        public String getWeixin_desc() {
            return weixin_desc;
        }

        public String getWeixin_url() {
            return weixin_url;
        }

        String weixin_title ;
       String weixin_pic ;
        String weixin_desc ;
        String weixin_url ;

    }
}
