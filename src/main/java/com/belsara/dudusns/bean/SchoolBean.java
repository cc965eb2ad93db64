/*
 * Holds one school or academy record and lets Android pass it between components as a Parcelable.
 * Several getters fall back from an academy_* or *_num field to a matching school_* or user_*
 * field when the first is null or empty, so callers get a value from whichever set of fields was
 * filled. Parcel data carries no field names, so the Parcel constructor reads values back in the
 * exact order writeToParcel writes them, and the two methods must change together. Most fields are
 * public and also have getters and setters.
 */
package com.belsara.dudusns.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校
 */
public class SchoolBean extends CachedEntity implements Parcelable {

    /**
     * A fixed serialVersionUID keeps Java serialization from rejecting stored instances just
     * because fields were added or removed; changing the number makes older serialized forms
     * unreadable.
     */
    private static final long serialVersionUID = 1L;
    public int school_id;
    /*** 中文校名 ***/
    public String school_cnname;
    /**
     * Starts as an empty list so getWangList returns a non-null list on a new bean until a setter
     * assigns something else; readList and graduateList below start the same way.
     */
    public List<User> wangList = new ArrayList<>();
    public List<User> readList = new ArrayList<>();
    public List<User> graduateList = new ArrayList<>();
    public String education_id;
    public int is_collect;
    public int user_read;
    /**
     * 关注的人数
     **/
    public int user_want;
    public int user_graduate;
    /**
     * school_pic has no initializer and stays null until it is filled, unlike imgs, which the
     * no-argument constructor sets to an empty list.
     */
    public List<String> school_pic;
    public List<Navigation> navigation;
    public String school_name;
    public String school_enname;
    public int school_type;
    /**
     * 图标
     **/
    public String school_logo;
    public int rank_num;
    public int school_rank_id;
    public String rank_category_name;
    public String country_name;
    public int country_id;
    public List<String> imgs;
    public WeibaBean academyWeiba;
    public WeibaBean school_weiba;
    public UserCount user_wants;
    public UserCount user_reads;
    public UserCount user_graduates;
    /**
     * Unlike the other UserCount fields this one is private, so it is reached only through
     * getUser_senior and setUser_senior.
     */
    private UserCount user_senior;
    public UserCount user_recruits;
    public String academy_organization_character;
    public String academy_year;
    public String academy_type_id;
    public String academy_areainfo;

    /**
     * Returns the int user_seniors, which is separate from the UserCount object user_senior
     * despite the similar name.
     */
    public int getUser_seniors() {
        return user_seniors;
    }

    public void setUser_seniors(int user_seniors) {
        this.user_seniors = user_seniors;
    }

    /**
     * user_recruitss and user_seniors are int counts kept apart from the UserCount objects
     * user_recruits and user_senior; the parcel code writes both kinds separately.
     */
    public int user_recruitss;
    public int user_seniors;

    public String academy_total_fee;

    public int getUser_recruitss() {
        return user_recruitss;
    }

    public void setUser_recruitss(int user_recruitss) {
        this.user_recruitss = user_recruitss;
    }

    public UserCount getUser_senior() {
        return user_senior;
    }

    public void setUser_senior(UserCount user_senior) {
        this.user_senior = user_senior;
    }

    public WeibaBean getSchool_weiba() {
        return school_weiba;
    }

    public void setSchool_weiba(WeibaBean school_weiba) {
        this.school_weiba = school_weiba;
    }

    public int specialty;
    public int masters;
    public String academy_areatype;
    public String academy_point_lat;
    public String academy_point_lng;
    public String academy_descption;
    public String academy_detail_info;
    /*** 图片 ***/
    public String cover;
    public int learned;
    public String academy_id;
    public int want;
    public int read;
    public int graduate;
    public int academyAdviser;
    public String academy_cnname;
    public String academy_enname;
    public String academy_world_rank_num;
    public String academy_logo_local;

    /**
     * Only this constructor sets imgs; the Parcel constructor takes imgs from the parcel, where a
     * list written as null comes back as null.
     */
    public SchoolBean() {
        imgs = new ArrayList<>();
    }

    public WeibaBean getAcademyWeiba() {
        return academyWeiba;
    }

    public void setAcademyWeiba(WeibaBean academyWeiba) {
        this.academyWeiba = academyWeiba;
    }

    public int getAcademyAdviser() {
        return academyAdviser;
    }

    public void setAcademyAdviser(int academyAdviser) {
        this.academyAdviser = academyAdviser;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public int getWant() {
        return want;
    }

    public void setWant(int want) {
        this.want = want;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public int getGraduate() {
        return graduate;
    }

    public void setGraduate(int graduate) {
        this.graduate = graduate;
    }

    /**
     * Falls back to school_id as text when academy_id is null or empty, e.g. academy_id null with
     * school_id 42 gives "42"; with neither set the result is "0", since school_id defaults to 0.
     */
    public String getAcademy_id() {
        return TextUtils.isEmpty(academy_id) ? String.valueOf(school_id) : academy_id;
    }

    public int getSchool_id() {
        return school_id;
    }

    public void setAcademy_id(String academy_id) {
        this.academy_id = academy_id;
    }

    /**
     * Returns school_cnname when academy_cnname is null or empty, so the result can still be null
     * if both are unset.
     */
    public String getAcademy_cnname() {
        return TextUtils.isEmpty(academy_cnname) ? school_cnname : academy_cnname;
    }

    public void setAcademy_cnname(String academy_cnname) {
        this.academy_cnname = academy_cnname;
    }

    /**
     * Same fallback as getAcademy_cnname, from academy_enname to school_enname.
     */
    public String getAcademy_enname() {
        return TextUtils.isEmpty(academy_enname) ? school_enname : academy_enname;
    }

    public void setAcademy_enname(String academy_enname) {
        this.academy_enname = academy_enname;
    }

    public String getAcademy_world_rank_num() {
        return academy_world_rank_num;
    }

    public void setAcademy_world_rank_num(String academy_world_rank_num) {
        this.academy_world_rank_num = academy_world_rank_num;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Falls back to school_logo when academy_logo_local is null or empty.
     */
    public String getAcademy_logo_local() {
        return TextUtils.isEmpty(academy_logo_local) ? school_logo : academy_logo_local;
    }

    public void setAcademy_logo_local(String academy_logo_local) {
        this.academy_logo_local = academy_logo_local;
    }

    /**
     * getCollection and setCollection are another name for is_collect, so they read and write the
     * same value as getIs_collect and setIs_collect.
     */
    public int getCollection() {
        return is_collect;
    }

    public void setCollection(int collection) {
        this.is_collect = collection;
    }

    /**
     * Prefers the text want_num and, when it is null or empty, formats the int user_want instead,
     * e.g. want_num "" with user_want 15 gives "15"; getRead_num and getGraduate_num follow the
     * same rule with user_read and user_graduate.
     */
    public String getWant_num() {
        return TextUtils.isEmpty(want_num) ? String.valueOf(user_want) : want_num;
    }

    public void setWant_num(String want_num) {
        this.want_num = want_num;
    }

    public String getRead_num() {
        return TextUtils.isEmpty(read_num) ? String.valueOf(user_read) : read_num;
    }

    public void setRead_num(String read_num) {
        this.read_num = read_num;
    }

    public String getGraduate_num() {
        return TextUtils.isEmpty(graduate_num) ? String.valueOf(user_graduate) : graduate_num;
    }

    public void setGraduate_num(String graduate_num) {
        this.graduate_num = graduate_num;
    }

    public String getEducation_id() {
        return education_id;
    }

    public void setEducation_id(String education_id) {
        this.education_id = education_id;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes appear in this bean;
     * the same holds for getReadList and getGraduateList.
     */
    public List<User> getWangList() {
        return wangList;
    }

    public void setWangList(List<User> wangList) {
        this.wangList = wangList;
    }

    public List<User> getReadList() {
        return readList;
    }

    public void setReadList(List<User> readList) {
        this.readList = readList;
    }

    public List<User> getGraduateList() {
        return graduateList;
    }

    public void setGraduateList(List<User> graduateList) {
        this.graduateList = graduateList;
    }

    /**
     * When non-empty, these text counts take precedence over user_want, user_read and
     * user_graduate in getWant_num, getRead_num and getGraduate_num.
     */
    public String want_num;
    public String read_num;
    public String graduate_num;

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing SchoolBean and
     * cannot be created without one.
     */
    public class Navigation extends CachedEntity {
        public String nav_pic;
        public String nav_key;
        public String nav_name;
        public int nav_type;
        public ArrayList<String> nav_value;
    }

    /**
     * Also a non-static inner class; the parcel code writes its instances with writeSerializable,
     * so they travel through Java serialization rather than Parcelable.
     */
    public class UserCount extends CachedEntity {
        public List<User> faces;
    }

    /**
     * Integer education codes with the values 1, 5, 7 and 9; education_id is a String, so it must
     * be converted before it can be compared with them.
     */
    public static final int EDUCATION_HIGHT_SCHOOL = 5;
    public static final int EDUCATION_DOCTORL = 9;
    public static final int EDUCATION_MASTER = 7;
    public static final int EDUCATION_UNIVERSITY = 1;


    /**
     * Reading an int where a String was written, or skipping one value, shifts every later field,
     * so a new field needs the same position here and in writeToParcel.
     */
    protected SchoolBean(Parcel in) {
        school_id = in.readInt();
        school_cnname = in.readString();
        school_name = in.readString();
        country_name = in.readString();
        school_enname = in.readString();
        school_logo = in.readString();
        user_want = in.readInt();
        user_read = in.readInt();
        user_graduate = in.readInt();
        school_pic = in.createStringArrayList();
        // Each readSerializable result is cast to UserCount; any other type of object at this
        // position throws ClassCastException, and a value written as null comes back as null.
        user_wants = (UserCount) in.readSerializable();
        user_reads = (UserCount) in.readSerializable();
        user_graduates = (UserCount) in.readSerializable();
        user_recruits = (UserCount) in.readSerializable();
        user_senior = (UserCount) in.readSerializable();
        // WeibaBean's class loader is passed so the parcel can find that class when it rebuilds
        // the nested object.
        school_weiba = in.readParcelable(WeibaBean.class.getClassLoader());
        user_recruitss = in.readInt();
        user_seniors = in.readInt();

        // readList only appends into an existing list, so the list is created first; the same
        // applies to the three user lists below.
        navigation = new ArrayList<>();
        in.readList(navigation, Navigation.class.getClassLoader());
        school_rank_id = in.readInt();
        rank_category_name = in.readString();
        rank_num = in.readInt();
        school_type = in.readInt();
        country_id = in.readInt();
        academy_id = in.readString();
        academy_cnname = in.readString();
        academy_enname = in.readString();
        academy_world_rank_num = in.readString();
        cover = in.readString();
        academy_logo_local = in.readString();
        is_collect = in.readInt();
        want_num = in.readString();
        read_num = in.readString();
        graduate_num = in.readString();
        education_id = in.readString();
        want = in.readInt();
        read = in.readInt();
        graduate = in.readInt();

        wangList = new ArrayList<>();
        in.readList(wangList, User.class.getClassLoader());
        readList = new ArrayList<>();
        in.readList(readList, User.class.getClassLoader());
        graduateList = new ArrayList<>();
        in.readList(graduateList, User.class.getClassLoader());

        academyWeiba = in.readParcelable(WeibaBean.class.getClassLoader());
        academyAdviser = in.readInt();
        specialty = in.readInt();
        masters = in.readInt();
        learned = in.readInt();
        imgs = in.createStringArrayList();
        academy_organization_character = in.readString();
        academy_year = in.readString();
        academy_type_id = in.readString();
        academy_areainfo = in.readString();
        academy_total_fee = in.readString();
        academy_areatype = in.readString();
        academy_point_lat = in.readString();
        academy_point_lng = in.readString();
        academy_descption = in.readString();
        academy_detail_info = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild SchoolBean instances from a parcel;
     * newArray only allocates an empty array of the requested size.
     */
    public static final Creator<SchoolBean> CREATOR = new Creator<SchoolBean>() {
        @Override
        public SchoolBean createFromParcel(Parcel in) {
            return new SchoolBean(in);
        }

        @Override
        public SchoolBean[] newArray(int size) {
            return new SchoolBean[size];
        }
    };

    /**
     * Zero says the parcel contents include no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes values in the order the Parcel constructor reads them; flags is passed on to both
     * nested WeibaBean writes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(school_id);
        dest.writeString(school_cnname);
        dest.writeString(school_name);
        dest.writeString(country_name);
        dest.writeString(school_enname);
        dest.writeString(school_logo);
        dest.writeInt(user_want);
        dest.writeInt(user_read);
        dest.writeInt(user_graduate);
        dest.writeStringList(school_pic);
        dest.writeSerializable(user_wants);
        dest.writeSerializable(user_reads);
        dest.writeSerializable(user_graduates);
        dest.writeSerializable(user_recruits);
        dest.writeSerializable(user_senior);
        dest.writeParcelable(school_weiba, flags);
        dest.writeInt(user_recruitss);
        dest.writeInt(user_seniors);

        dest.writeList(navigation);
        dest.writeInt(school_rank_id);
        dest.writeString(rank_category_name);
        dest.writeInt(rank_num);
        dest.writeInt(school_type);
        dest.writeInt(country_id);
        dest.writeString(academy_id);
        dest.writeString(academy_cnname);
        dest.writeString(academy_enname);
        dest.writeString(academy_world_rank_num);
        dest.writeString(cover);
        dest.writeString(academy_logo_local);
        dest.writeInt(is_collect);
        dest.writeString(want_num);
        dest.writeString(read_num);
        dest.writeString(graduate_num);
        dest.writeString(education_id);
        dest.writeInt(want);
        dest.writeInt(read);
        dest.writeInt(graduate);

        dest.writeList(wangList);
        dest.writeList(readList);
        dest.writeList(graduateList);

        dest.writeParcelable(academyWeiba, flags);
        dest.writeInt(academyAdviser);
        dest.writeInt(specialty);
        dest.writeInt(masters);
        dest.writeInt(learned);
        dest.writeStringList(imgs);
        dest.writeString(academy_organization_character);
        dest.writeString(academy_year);
        dest.writeString(academy_type_id);
        dest.writeString(academy_areainfo);
        dest.writeString(academy_total_fee);
        dest.writeString(academy_areatype);
        dest.writeString(academy_point_lat);
        dest.writeString(academy_point_lng);
        dest.writeString(academy_descption);
        dest.writeString(academy_detail_info);
    }
}
