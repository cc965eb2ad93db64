/*
 * Cached result of app start-up: the splash image to show, a status and info message, and
 * sensitive-word rules. Each rule pairs a keyword with a regular expression and a replacement.
 * SplashImg is Parcelable, and it is rebuilt from a Parcel by reading fields in the same order
 * writeToParcel writes them.
 */
package com.belsara.dudusns.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

import java.util.List;

/**
 * 初始化app时候获得启动页面图片
 */
public class AppInitInfo extends CachedEntity {

	private static final long serialVersionUID = 1L;
	// 初始化的 图片
    public SplashImg init_img;
  
    public String info;
    public int status;
    /**
     * Null when the response carried no such list; the getter below returns this field.
     */
    public List<SensitiveWord> im_keyword_setting;

    public SplashImg getInit_img() {
        return init_img;
    }


    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }
    
    
    /**
     * Returns im_keyword_setting itself, which may be null.
     */
    public List<SensitiveWord> getIm_keyword_settion() {
        return im_keyword_setting;
    }

    /**
     * Non-static inner class: each instance keeps a hidden reference to an enclosing AppInitInfo
     * and can only be created through one.
     */
    public class SensitiveWord extends CachedEntity{

		private static final long serialVersionUID = 1L;
		public int id;
		public String keyword;
		public String regular;
		public String replace;
		public String getRegular() {
			return regular ;
		}

		public int getId() {
			return id;
		}

		public String getKeyword() {
			return keyword;
		}

		public String getReplace() {
			return replace;
		}
		
	}
    
    // 返回启动页面内容的实体对象
    public static class SplashImg implements Parcelable {
		private static final long serialVersionUID = 1L;
		/** 宽度为720的启动页面图 */
        public String w720_url = "";
        /** 宽度为1080的启动页面图 */
        public String w1080_url = "";
        /** 这次启动页的开始时间 */
        public long start_time = 0;
        /** 这次启动页的结束时间 */
        public long end_time = 0;
        /** 启动页图片版本 */
        public long img_version = 0;

        /**
         * Leaves the defaults: empty URLs, and zero times and version.
         */
        public SplashImg() {

        }

        /**
         * Reads two strings then three longs, the order writeToParcel uses; changing one order
         * without the other would shift the values into the wrong fields.
         */
        protected SplashImg(Parcel in) {
            w720_url = in.readString();
            w1080_url = in.readString();
            start_time = in.readLong();
            end_time = in.readLong();
            img_version = in.readLong();
        }

        public String getW720_url() {
            return w720_url;
        }

        public long getStart_time() {
            return start_time;
        }

        public String getW1080_url() {
            return w1080_url;
        }

        public long getEnd_time() {
            return end_time;
        }

        public long getImg_version() {
            return img_version;
        }

        public void setW720_url(String w720_url) {
            this.w720_url = w720_url;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public void setImg_version(long img_version) {
            this.img_version = img_version;
        }

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(w720_url);
            dest.writeString(w1080_url);
            dest.writeLong(start_time);
            dest.writeLong(end_time);
            dest.writeLong(img_version);
        }

        /**
         * Android uses this static CREATOR to rebuild SplashImg from a Parcel; newArray returns an
         * array of nulls of the given size.
         */
        public static final Creator<SplashImg> CREATOR = new Creator<SplashImg>() {
            @Override
            public SplashImg createFromParcel(Parcel in) {
                return new SplashImg(in);
            }

            @Override
            public SplashImg[] newArray(int size) {
                return new SplashImg[size];
            }
        };


        @Override
        public String toString() {
            // Lists all five fields for logging.
            return "SplashImg{" +
                    "w720_url='" + w720_url + '\'' +
                    ", w1080_url='" + w1080_url + '\'' +
                    ", start_time=" + start_time +
                    ", end_time=" + end_time +
                    ", img_version=" + img_version +
                    '}';
        }
    }

	
}
