/*
 * Catalogues the screens that can be opened as pages, tying each to a numeric id, a title string
 * resource and the fragment class that renders it. fromId turns a number back into its constant,
 * after which getTitleRes and getFragmentClass supply what is needed to show it. Many constants
 * share one fragment class, and a few share a title too, so the constant or its id, not the class,
 * is what tells which variant of a screen is meant.
 */
package com.belsara.dudusns.ui;

import com.belsara.dudusns.R;
import com.belsara.dudusns.StrategyWithTagFragment;
import com.belsara.dudusns.fragment.AbroadStateSelectFragment;
import com.belsara.dudusns.fragment.AddFriendFragment;
import com.belsara.dudusns.fragment.AuthCompaynFragment;
import com.belsara.dudusns.fragment.AuthInfoFragment;
import com.belsara.dudusns.fragment.AuthStudentFragment;
import com.belsara.dudusns.fragment.ChatSettingFragment;
import com.belsara.dudusns.fragment.CommentDetailFragment;
import com.belsara.dudusns.fragment.CommentMeFragment;
import com.belsara.dudusns.fragment.ContactFriendListFragment;
import com.belsara.dudusns.fragment.EditExperienceTagFragment;
import com.belsara.dudusns.fragment.EducationMajorListFragment;
import com.belsara.dudusns.fragment.ExperienceRecyclerFragment;
import com.belsara.dudusns.fragment.FeedBackFragment;
import com.belsara.dudusns.fragment.FindPasswordFragment;
import com.belsara.dudusns.fragment.FindSchoolFragment;
import com.belsara.dudusns.fragment.GiftRewardRecordListFragment;
import com.belsara.dudusns.fragment.LabelFragment;
import com.belsara.dudusns.fragment.LectureDetialsFragment;
import com.belsara.dudusns.fragment.LectureListFragment;
import com.belsara.dudusns.fragment.ModifyIntroFragment;
import com.belsara.dudusns.fragment.ModifyPasswordFragment;
import com.belsara.dudusns.fragment.ModifyUserInfoFragment;
import com.belsara.dudusns.fragment.MsgNotifySettiongFragment;
import com.belsara.dudusns.fragment.MyAbroadInfoFragment;
import com.belsara.dudusns.fragment.MyWeibaListFragment;
import com.belsara.dudusns.fragment.PostFragment;
import com.belsara.dudusns.fragment.PubFragment;
import com.belsara.dudusns.fragment.QAFragment;
import com.belsara.dudusns.fragment.QaCommentFragment;
import com.belsara.dudusns.fragment.QuanziListFragment;
import com.belsara.dudusns.fragment.QuestionnaireFragment;
import com.belsara.dudusns.fragment.RankSchoolListFragment;
import com.belsara.dudusns.fragment.RechargeFragment;
import com.belsara.dudusns.fragment.ResetPasswordFragment;
import com.belsara.dudusns.fragment.SchoolCardListFragment;
import com.belsara.dudusns.fragment.SchoolDetailFragment;
import com.belsara.dudusns.fragment.SchoolFragment;
import com.belsara.dudusns.fragment.SchoolListFragment;
import com.belsara.dudusns.fragment.SchoolMajorListFragment;
import com.belsara.dudusns.fragment.SchoolRankListFragment;
import com.belsara.dudusns.fragment.SchoolRecyclerFragment;
import com.belsara.dudusns.fragment.SelectSchoolFragment;
import com.belsara.dudusns.fragment.SeniorListFragment;
import com.belsara.dudusns.fragment.SimpleWebViewFragment;
import com.belsara.dudusns.fragment.StrategyRecyclerFragment;
import com.belsara.dudusns.fragment.StrategyRecyclerUserFragment;
import com.belsara.dudusns.fragment.SystemMessageFragment;
import com.belsara.dudusns.fragment.SystemNotificationFragment;
import com.belsara.dudusns.fragment.SystemSettingFragment;
import com.belsara.dudusns.fragment.TieziRecyclerFragment;
import com.belsara.dudusns.fragment.UserAssetsFragment;
import com.belsara.dudusns.fragment.UserCollectFragment;
import com.belsara.dudusns.fragment.UserCostListFragment;
import com.belsara.dudusns.fragment.UserSimpleInfoFragment;
import com.belsara.dudusns.fragment.UserWalletFragment;
import com.belsara.dudusns.viewpagerfragment.AddDuDuFriendViewPager;
import com.belsara.dudusns.viewpagerfragment.HightSchoolInfoViewPageFragment;
import com.belsara.dudusns.viewpagerfragment.QuanziViewPagerFragment;
import com.belsara.dudusns.viewpagerfragment.SchoolCardViewPagerFragment;
import com.belsara.dudusns.viewpagerfragment.SchoolViewPagerFrament;
import com.belsara.dudusns.viewpagerfragment.UserInfoCardFragment;

public enum PageType {

    /**
     * The first argument is the id read by getId and matched by fromId. It is separate from
     * ordinal(): numbers skip values such as 2, 4 and 8 and are not all in declaration order, so a
     * constant's position can never replace its id. Every id appears once.
     */
    SCHOOL(1, R.string.university, SchoolViewPagerFrament.class),
    /**
     * A title resource of 0 means the constant carries no fixed title; Android never assigns 0 as
     * a resource id, so a 0 from getTitleRes can be told apart from any real string.
     */
    SCHOOL_DETIAL( 3, 0, SchoolDetailFragment.class),
    /**
     * UserSimpleInfoFragment backs this page and also the friend list, the four school user lists,
     * group chat creation, adding users to a group, the blacklist and SCHOOL_USER, so the fragment
     * class alone cannot say which list is meant.
     */
    USER_NEARBY(5, R.string.nearby, UserSimpleInfoFragment.class),
    /**
     * TWEET_PUB and TIEZI_PUB both open PubFragment, told apart only by constant and title.
     */
    TWEET_PUB(6, R.string.actionbar_title_postpub, PubFragment.class),
    USER_FRIEND(7,R.string.toolbar_title_friend_list,UserSimpleInfoFragment.class),
    /**
     * COMMENT_ME, ZAN_ME and AT_ME share CommentMeFragment and differ only in id and title
     * resource.
     */
    COMMENT_ME(9,R.string.toolbar_title_comment_me,CommentMeFragment.class),
    ZAN_ME(10,R.string.toolbar_title_zan,CommentMeFragment.class),
    AT_ME(11,R.string.toolbar_title_at_me,CommentMeFragment.class),
    MY_ABROAD_INFO(14,R.string.my_info,MyAbroadInfoFragment.class),
    /**
     * MY_COLLECT and POST both use PostFragment with different titles.
     */
    MY_COLLECT(15,R.string.my_collect,PostFragment.class),
    /**
     * SchoolListFragment is reused by this page, SEARCHSCHOOL, the four country lists,
     * SCHOOL_INTELLIGENCE and SCHOOL_NEW_SEARCH; SEARCHSCHOOL has title 0 while the others set
     * one.
     */
    MY_COLLECT_SCHOOL(16,R.string.my_school,SchoolListFragment.class),
    SYSTEM_SETTING(17,R.string.system_setting,SystemSettingFragment.class),
    USER_CENTER(18,R.string.actionbar_title_user_center,UserInfoCardFragment.class),
    SCHOOL_USER_WANTTO_LIST(20,R.string.want_to,UserSimpleInfoFragment.class),
    SCHOOL_USER_STUDYING_ABROAD_LIST(21, R.string.study_abroad,UserSimpleInfoFragment.class),
    SCHOOL_USER_GRADUATED_LIST(22, R.string.graduate,UserSimpleInfoFragment.class),
    SCHOOL_USER_CONSULTANT_LIST(23, R.string.consultant,UserSimpleInfoFragment.class),
    WEIBAVIEWPAGER(24, 0,QuanziViewPagerFragment.class),
    TIEZI_PUB(25,R.string.actionbar_title_tiezipib,PubFragment.class),
    /**
     * Shares both fragment class and title resource with USER_FRIEND and ADD_USER_TO_GROUP, so the
     * id is the only value that differs among the three.
     */
    CREATE_GROUP_TO_CHAT(27,R.string.toolbar_title_friend_list,UserSimpleInfoFragment.class),
    ADD_USER_TO_GROUP(30, R.string.toolbar_title_friend_list, UserSimpleInfoFragment.class),
    FIND_SCHOOL(31, 0, FindSchoolFragment.class),
    MODIFY_PASSWORD(33,R.string.actionbar_modify_password,ModifyPasswordFragment.class),
    BLACKLIST( 34, R.string.actionbar_blacklist, UserSimpleInfoFragment.class),
    MSG_NOTIFY_SETTING(35,R.string.msg_notify_setting,MsgNotifySettiongFragment.class),
    USER_FEED_BACK(37,R.string.actionbar_feed_back,FeedBackFragment.class),
    MODIFY_INTOR(38,R.string.ationbar_modify_intro,ModifyIntroFragment.class),
    HIGHT_SCHOOL_INFO(40, 0, HightSchoolInfoViewPageFragment.class),
    SEARCHSCHOOL(41,0,SchoolListFragment.class),
    LABELFRAGMENT(42,R.string.actionbar_title_select_label,LabelFragment.class),
    USER_WEIBA(43,0,MyWeibaListFragment.class),
    FIND_PASSWORD(44,R.string.actionbar_find_password,FindPasswordFragment.class),
    RESET_PASSWORD(45,R.string.actionbar_set_password,ResetPasswordFragment.class),
    SCHOOLCARDVIEWPAER(48, R.string.actionbar_title_school,
            SchoolCardViewPagerFragment.class),
    SCHOOLCARDLIST( 49, R.string.actionbar_title_school, SchoolCardListFragment.class),
    SCHOOLMAJORLIST(50, R.string.actionbar_title_school_major, SchoolMajorListFragment.class),
    SCHOOLRANK(51, R.string.actionbar_title_school_rank, SchoolRankListFragment.class),
    SCHOOLEDUCATIONMAJOR( 52, R.string.actionbar_title_school, EducationMajorListFragment.class),
    SELECT_SCHOOL( 53, R.string.actionbar_title_select_school,SelectSchoolFragment.class),
    NEW_SCHOOL( 54, R.string.school,SchoolFragment.class),
    /**
     * The US, UK, CA and AU school lists differ only in id and title resource.
     */
    US_SCHOOL( 55, R.string.actionbar_school_us, SchoolListFragment.class),
    UK_SCHOOL( 56, R.string.actionbar_school_uk, SchoolListFragment.class),
    CA_SCHOOL( 57, R.string.actionbar_school_ca, SchoolListFragment.class),
    AU_SCHOOL( 58, R.string.actionbar_school_au, SchoolListFragment.class),
    SCHOOL_RANK( 59, 0, RankSchoolListFragment.class),
    SCHOOL_INTELLIGENCE(60, R.string.actionbar_title_select_school, SchoolListFragment.class),
    SCHOOL_NEW_SEARCH( 61, R.string.actionbar_title_search_school, SchoolListFragment.class),
    POST( 62, R.string.actionBar_title_dynamic, PostFragment.class),
    QUAN_ZI(64,R.string.weiba,QuanziListFragment.class),
    CHAT_SETTING( 65, R.string.actionBar_title_chat_setting, ChatSettingFragment.class),
    ADD_FRIEND_FROM_CONTACT(66,R.string.actionbar_title_add_friend_from_contact, ContactFriendListFragment.class),
    /**
     * COMPLETE_LECTURE and SEARCH_LECTURE both open LectureListFragment; the search variant has
     * title 0.
     */
    COMPLETE_LECTURE( 68,R.string.action_title_leture, LectureListFragment.class),
    LECTURE_DETIALS(69, R.string.action_title_leture_detials, LectureDetialsFragment.class),
    ADD_FRIEND_FROM_DUDU( 70, R.string.action_title_add_dudu_friend,AddDuDuFriendViewPager.class),
    ADD_FRIEND_APPLY_REASON( 72,R.string.action_title_add_friend,AddFriendFragment.class),
    SEARCH_LECTURE( 75, 0, LectureListFragment.class),
    SCHOOL_USER(77, R.string.action_title_star_user, UserSimpleInfoFragment.class),
    QUESTIONNAIRE( 78, R.string.action_title_questionnaire, QuestionnaireFragment.class),
    AUTH_INFO_FRAGMENT(80, R.string.ationbar_auth_info, AuthInfoFragment.class),
    AUTH_COMPANY( 81, R.string.ationbar_auth_company, AuthCompaynFragment.class),
    AUTH_STUDENT( 82, R.string.ationbar_auth_student, AuthStudentFragment.class),
    /**
     * USER_TICKET and UERR_RECORD share UserCostListFragment with different titles.
     */
    USER_TICKET(83,R.string.my_ticket,UserCostListFragment.class),
    USER_WALLET( 85, R.string.my_wallet, UserWalletFragment.class),
    UERR_RECORD( 86, R.string.user_const_record, UserCostListFragment.class),
    RECHARGE(87, R.string.rechrage, RechargeFragment.class),
    QA_SENIOR(88, R.string.action_title_aq_senior, QAFragment.class),
    QA_DETAIL( 89, R.string.action_title_comment, QaCommentFragment.class),
    SYSTEM_NOTIFICATION(90, R.string.action_title_message, SystemNotificationFragment.class),
    /**
     * Id 120 is declared between 90 and 91; because fromId checks every constant in declaration
     * order, ids need not be sorted, only unique.
     */
    SYSTEM_MESSAGE(120, R.string.system_message, SystemMessageFragment.class),
    REWARD_RECORD(91, R.string.reward_record, GiftRewardRecordListFragment.class),
    SIMPLE_WEBVIEW(92, 0, SimpleWebViewFragment.class),
    /**
     * SENIOR_LIST and SCHOOL_USER share a title resource but use different fragment classes.
     */
    SENIOR_LIST( 93, R.string.action_title_star_user, SeniorListFragment.class),
    SCHOOL_SELECT_RECYCLE( 94, R.string.actionbar_title_school_list, SchoolRecyclerFragment.class),
    EXPERIENCE_RECYCLERU( 95, R.string.ationbar_title_experience, ExperienceRecyclerFragment.class),
    /**
     * STRATEGY and STRATEGY_USER share a title resource but open different fragment classes.
     */
    STRATEGY(96, R.string.ationbar_title_user_strategy, StrategyRecyclerFragment.class),
    STRATEGY_WITH_TAG(97, R.string.ationbar_title_strategy, StrategyWithTagFragment.class),
    ABROAD_STATE_SELECT(98, R.string.toolbar_title_switch_state,AbroadStateSelectFragment.class),
    MODIFY_USER_INFO(99, R.string.toolbar_title_modify_info,ModifyUserInfoFragment.class),
    USER_ASSETS( 100, 0, UserAssetsFragment.class),
    USER_COLLECT( 101, R.string.my_collect, UserCollectFragment.class),
    EDIT_EXPERIENCE_TAG( 102, R.string.toolbar_title_experience_customizing, EditExperienceTagFragment.class),
    TIEZI_LIST(103,0, TieziRecyclerFragment.class),
    COMMENT_DETAIL(104,R.string.toolbar_title_comment_detail,CommentDetailFragment.class),
    STRATEGY_USER(105,R.string.ationbar_title_user_strategy,StrategyRecyclerUserFragment.class),
    ;
    /**
     * The three fields are assigned only in the constructor and no method changes them, so each
     * constant's values stay fixed once the enum is loaded.
     */
    private int id;
    private int titleRes;
    private Class<?> fragmentClass;

    /**
     * The fragment parameter is stored as fragmentClass, a Class object rather than an instance,
     * and getFragmentClass hands back that same object.
     */
    PageType(int id, int titleRes,  Class<?> fragment) {
        this.id = id;
        this.titleRes = titleRes;
        this.fragmentClass = fragment;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public Class<?> getFragmentClass() {
        return fragmentClass;
    }

    public int getId() {
        return id;
    }

    /**
     * Scans values(), which returns a fresh array on every call, comparing each id with type and
     * returning the first match; ids are unique, so that match is the only one. Any undeclared
     * number, such as 0, 2 or 8, falls through to null, which callers must check before calling a
     * getter. Example: fromId(7) returns USER_FRIEND, while fromId(8) returns null.
     */
    public static PageType fromId(int type) {
        for (PageType pt : values()) {
            if (pt.getId()==type) {
                return pt;
            }
        }
        return null;
    }
}
