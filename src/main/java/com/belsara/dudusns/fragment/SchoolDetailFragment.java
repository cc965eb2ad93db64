/*
 * Loads one school by academyId through DuduApi.getCollegeSchoolInfos, parses it into a SchoolBean
 * and fills the header, the counts, the navigation grid, the collect label and the circle label
 * from it. The fragment handles the clicks on every tappable label and the item clicks of the
 * grid; each action goes through Navigator with academyId and, where needed, a page or status
 * value. The loaded bean is kept in school for the collect and circle actions, which do nothing
 * until a load has succeeded. The EmptyLayout shows the loading and error states and retries the
 * load when tapped.
 */
package com.belsara.dudusns.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.NavigationAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.ResultBean;
import com.belsara.dudusns.bean.SchoolBean;
import com.belsara.dudusns.bean.WeibaBean;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.ui.dialog.ActionDialog;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.ui.PageType;
import com.belsara.dudusns.ui.dialog.CommonDialogs;
import com.belsara.dudusns.ui.empty.EmptyLayout;
import com.belsara.dudusns.widget.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 院校详情（PageType.SCHOOL_DETIAL，由 Navigator.startSchoolDetail 打开，参数 academy_id、education_id、school_name）。
 * <ul>
 * <li>头部：封面、校徽、中英文校名、排名（点开该校的排名列表）、国家和地区、简介</li>
 * <li>想去 / 在读 / 已毕业 / 招生老师：点开对应的用户列表（UserSimpleInfoFragment，catalog 1005）</li>
 * <li>院校导航：按 nav_type 打开信息卡片、专业列表或排名</li>
 * <li>高中（education_id 为 5）：简介和详情页</li>
 * <li>院校圈子：有圈子时进入圈子，没有时申请开通</li>
 * </ul>
 */
public class SchoolDetailFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Read from the arguments; academyId keys every request and every page opened below.
     */
    private String academyId;
    private String educationId;
    /**
     * May arrive empty, and is then filled from the loaded Chinese name.
     */
    private String schoolName;
    /**
     * Null until a load succeeds; collect and openWeiba return early while it is null.
     */
    private SchoolBean school;

    private EmptyLayout mErrorLayout;
    private ImageView mIvCover;
    private ImageView mIvLogo;
    private TextView mTvCnName;
    private TextView mTvEnName;
    private TextView mTvRank;
    private TextView mTvArea;
    private TextView mTvDescription;
    private TextView mTvWant;
    private TextView mTvStudying;
    private TextView mTvGraduate;
    private TextView mTvConsultant;
    private NoScrollGridView mGvNavigation;
    private TextView mTvHighSchoolIntro;
    private TextView mTvHighSchoolDetail;
    private TextView mTvWeiba;
    private TextView mTvCollect;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_school_detail;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        academyId = bundle.getString("academy_id");
        educationId = bundle.getString("education_id");
        schoolName = bundle.getString("school_name");
    }

    @Override
    public void initView(View view) {
        mErrorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        mIvCover = (ImageView) view.findViewById(R.id.iv_school_cover);
        mIvLogo = (ImageView) view.findViewById(R.id.iv_school_logo);
        mTvCnName = (TextView) view.findViewById(R.id.tv_school_cnname);
        mTvEnName = (TextView) view.findViewById(R.id.tv_school_enname);
        mTvRank = (TextView) view.findViewById(R.id.tv_school_rank);
        mTvArea = (TextView) view.findViewById(R.id.tv_school_area);
        mTvDescription = (TextView) view.findViewById(R.id.tv_school_description);
        mTvWant = (TextView) view.findViewById(R.id.tv_want_count);
        mTvStudying = (TextView) view.findViewById(R.id.tv_studying_count);
        mTvGraduate = (TextView) view.findViewById(R.id.tv_graduate_count);
        mTvConsultant = (TextView) view.findViewById(R.id.tv_consultant_count);
        mGvNavigation = (NoScrollGridView) view.findViewById(R.id.gv_navigation);
        mTvHighSchoolIntro = (TextView) view.findViewById(R.id.tv_high_school_intro);
        mTvHighSchoolDetail = (TextView) view.findViewById(R.id.tv_high_school_detail);
        mTvWeiba = (TextView) view.findViewById(R.id.tv_school_weiba);
        mTvCollect = (TextView) view.findViewById(R.id.tv_school_collect);

        // Passing this means the fragment is a View.OnClickListener through BaseFragment; every
        // one of these ids is handled in onClick.
        mTvRank.setOnClickListener(this);
        mTvWant.setOnClickListener(this);
        mTvStudying.setOnClickListener(this);
        mTvGraduate.setOnClickListener(this);
        mTvConsultant.setOnClickListener(this);
        mTvWeiba.setOnClickListener(this);
        mTvCollect.setOnClickListener(this);
        mTvHighSchoolIntro.setOnClickListener(this);
        mTvHighSchoolDetail.setOnClickListener(this);
        mGvNavigation.setOnItemClickListener(this);
        // Tapping the error view repeats the same request.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSchool();
            }
        });

        // 高中另有简介和详情页
        int highSchoolVisibility = isHighSchool() ? View.VISIBLE : View.GONE;
        mTvHighSchoolIntro.setText("简介");
        mTvHighSchoolIntro.setVisibility(highSchoolVisibility);
        mTvHighSchoolDetail.setText("详情");
        mTvHighSchoolDetail.setVisibility(highSchoolVisibility);
        // Until the load returns, the name passed in fills the title and the Chinese name.
        if (!TextUtils.isEmpty(schoolName)) {
            setTitle(schoolName);
            mTvCnName.setText(schoolName);
        }
    }

    @Override
    public void initData() {
        loadSchool();
    }

    private boolean isHighSchool() {
        // educationId arrives as a string, so the constant is compared as text; a null educationId
        // simply counts as not a high school.
        return String.valueOf(SchoolBean.EDUCATION_HIGHT_SCHOOL).equals(educationId);
    }

    private void loadSchool() {
        // The integer states are set in this order: 2 before the request, 1 on failure or
        // unparsable data, 4 once the data is shown.
        mErrorLayout.setErrorType(2);
        DuduApi.getCollegeSchoolInfos(new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // The response may arrive after the fragment has left its activity; then no view
                // is touched.
                if (!isAdded()) {
                    return;
                }
                // A null bean, from bad JSON or a failed mapping, is shown the same way as a
                // network failure.
                SchoolBean bean = parseSchool(response);
                if (bean == null) {
                    mErrorLayout.setErrorType(1);
                } else {
                    school = bean;
                    mErrorLayout.setErrorType(4);
                    showSchool(bean);
                }
            }

            @Override
            public void onFailure(String failInfo) {
                if (isAdded()) {
                    if (!StringUtils.isEmpty(failInfo)) {
                        AppContext.showToast(failInfo);
                    }
                    mErrorLayout.setErrorType(1);
                }
            }
        }, academyId);
    }

    /**
     * 院校数据在 items（或 data）里，没有这一层时整个返回就是院校
     */
    private SchoolBean parseSchool(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // Unwraps {"items":{...}} or {"data":{...}} to the inner object; a response with
            // neither key, or with an array under it, is parsed whole. A top-level array or
            // non-JSON text throws and gives null.
            JSONObject data = json.optJSONObject("items");
            if (data == null) {
                data = json.optJSONObject("data");
            }
            // The chosen object is serialised again and mapped onto SchoolBean by
            // JsonUtils.fromJsonSafe.
            return JsonUtils.fromJsonSafe((data != null ? data : json).toString(), SchoolBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void showSchool(SchoolBean bean) {
        String cover = bean.getCover();
        // With no cover URL, the first school_pic entry is used; with neither, the cover stays
        // empty.
        if (TextUtils.isEmpty(cover) && bean.school_pic != null && !bean.school_pic.isEmpty()) {
            cover = bean.school_pic.get(0);
        }
        ImageLoader.getInstance().displayImage(cover, mIvCover, ImageOptions.picBgOptions);
        // Prefers the local academy logo and otherwise uses school_logo; this image is loaded
        // without display options.
        ImageLoader.getInstance().displayImage(TextUtils.isEmpty(bean.getAcademy_logo_local()) ? bean.school_logo : bean.getAcademy_logo_local(), mIvLogo);

        // Here and for the English name, a non-empty academy_* getter wins over the school_*
        // field.
        String cnName = TextUtils.isEmpty(bean.getAcademy_cnname()) ? bean.school_cnname : bean.getAcademy_cnname();
        if (!TextUtils.isEmpty(cnName)) {
            mTvCnName.setText(cnName);
            // Only when no name was passed in does the loaded name become the page title and the
            // name sent to later pages.
            if (TextUtils.isEmpty(schoolName)) {
                schoolName = cnName;
                setTitle(cnName);
            }
        }
        mTvEnName.setText(TextUtils.isEmpty(bean.getAcademy_enname()) ? bean.school_enname : bean.getAcademy_enname());

        // Order of precedence: a nonzero rank_num with its category name or 排名, then the world
        // rank string, then the bare label; for example rank_num 12 with no category shows "排名:
        // 12".
        if (bean.rank_num != 0) {
            mTvRank.setText((TextUtils.isEmpty(bean.rank_category_name) ? "排名" : bean.rank_category_name) + ": " + bean.rank_num);
        } else if (!TextUtils.isEmpty(bean.getAcademy_world_rank_num())) {
            mTvRank.setText("排名: " + bean.getAcademy_world_rank_num());
        } else {
            mTvRank.setText("排名");
        }

        StringBuilder area = new StringBuilder();
        if (!TextUtils.isEmpty(bean.country_name)) {
            area.append(bean.country_name);
        }
        if (!TextUtils.isEmpty(bean.academy_areainfo)) {
            // A space goes between country and area only when both are present, so country A and
            // area B give "A B".
            area.append(area.length() > 0 ? " " : "").append(bean.academy_areainfo);
        }
        mTvArea.setText(area);

        if (!TextUtils.isEmpty(bean.academy_descption)) {
            mTvDescription.setVisibility(View.VISIBLE);
            // The description is parsed as HTML, so its tags become formatting.
            mTvDescription.setText(Html.fromHtml(bean.academy_descption));
        } else {
            mTvDescription.setVisibility(View.GONE);
        }

        // Want and graduate counts prefer the string getter and fall back to the int field through
        // count(); the studying and consultant counts use their getters only.
        mTvWant.setText(getString(R.string.want_to) + ":" + count(bean.getWant_num(), bean.want));
        mTvStudying.setText(getString(R.string.studying_abroad) + ":" + bean.getUser_seniors());
        mTvGraduate.setText(getString(R.string.graduate) + ":" + count(bean.getGraduate_num(), bean.graduate));
        mTvConsultant.setText(getString(R.string.consultant) + ":" + bean.getUser_recruitss());

        mGvNavigation.setAdapter(new NavigationAdapter(bean.navigation));
        // An is_collect of 1 means collected; any other value shows the collect label.
        mTvCollect.setText(bean.getIs_collect() == 1 ? R.string.collected : R.string.collect);

        WeibaBean weiba = getWeiba(bean);
        if (weiba != null) {
            mTvWeiba.setText(weiba.getWeiba_name());
        } else {
            mTvWeiba.setText("申请开通圈子");
        }
    }

    private String count(String text, int value) {
        // count("", 7) gives "7", and count("12", 7) gives "12".
        return TextUtils.isEmpty(text) ? String.valueOf(value) : text;
    }

    private WeibaBean getWeiba(SchoolBean bean) {
        WeibaBean weiba = bean.getSchool_weiba();
        // The school's own circle is used first; the academy circle is tried when the school's is
        // missing or has no id.
        if (weiba == null || TextUtils.isEmpty(weiba.getWeiba_id())) {
            weiba = bean.getAcademyWeiba();
        }
        // A circle without a weiba_id counts as none, so both the label and a tap offer the
        // request to open one.
        if (weiba == null || TextUtils.isEmpty(weiba.getWeiba_id())) {
            return null;
        }
        return weiba;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_school_rank:
                Navigator.startSchoolRank(getActivity(), academyId);
                break;
            case R.id.tv_want_count:
                // Each count label opens its own page type with the abroad_status from
                // openSchoolUsers' table.
                openSchoolUsers(PageType.SCHOOL_USER_WANTTO_LIST, 1);
                break;
            case R.id.tv_studying_count:
                openSchoolUsers(PageType.SCHOOL_USER_STUDYING_ABROAD_LIST, 2);
                break;
            case R.id.tv_graduate_count:
                openSchoolUsers(PageType.SCHOOL_USER_GRADUATED_LIST, 3);
                break;
            case R.id.tv_consultant_count:
                openSchoolUsers(PageType.SCHOOL_USER_CONSULTANT_LIST, 4);
                break;
            case R.id.tv_high_school_intro:
                // The second argument picks the page: 0 for the intro, 1 for the detail; the
                // fragment itself is passed rather than the activity.
                Navigator.startHighSchoolInfo(this, 0, academyId, educationId, schoolName);
                break;
            case R.id.tv_high_school_detail:
                Navigator.startHighSchoolInfo(this, 1, academyId, educationId, schoolName);
                break;
            case R.id.tv_school_weiba:
                openWeiba();
                break;
            case R.id.tv_school_collect:
                collect();
                break;
            default:
                break;
        }
    }

    /**
     * abroad_status：1 想去，2 在读，3 已毕业，4 招生老师
     */
    private void openSchoolUsers(PageType pageType, int abroadStatus) {
        Bundle args = new Bundle();
        // Catalog 1005 is the same for all four labels; only the page type and abroad_status
        // differ.
        args.putInt("BUNDLE_KEY_CATALOG", 1005);
        args.putString("academy_id", academyId);
        args.putInt("abroad_status", abroadStatus);
        // education_id arrives as a string but is sent on as an int converted by
        // StringUtils.toInt.
        args.putInt("education_id", StringUtils.toInt(educationId));
        args.putString("school_name", schoolName);
        Navigator.startSimpleBackActivityWithArgs(getActivity(), pageType, args);
    }

    /**
     * nav_type：1、3、8、9、10 信息卡片，4-7 专业（全部、本科、硕士、博士），2 排名
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid adapter's item at that position is cast to SchoolBean.Navigation; a null item
        // is ignored.
        SchoolBean.Navigation navigation = (SchoolBean.Navigation) parent.getItemAtPosition(position);
        if (navigation == null) {
            return;
        }
        // Values not listed do nothing; 2 opens the same rank page as the rank label.
        switch (navigation.nav_type) {
            case 1:
            case 3:
            case 8:
            case 9:
            case 10:
                Navigator.startSchoolCardView(getActivity(), academyId, navigation.nav_value, navigation.nav_type);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                Navigator.startSchoolMajorList(getActivity(), academyId, navigation.nav_type);
                break;
            case 2:
                Navigator.startSchoolRank(getActivity(), academyId);
                break;
            default:
                break;
        }
    }

    /**
     * 收藏或取消收藏（收藏的学校在 MY_COLLECT_SCHOOL）
     */
    private void collect() {
        if (school == null) {
            return;
        }
        // The toggle is worked out from the cached state: when is_collect is 1 the school is
        // removed, otherwise it is added.
        final boolean add = school.getIs_collect() != 1;
        DuduApi.collectSchool(add, academyId, new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // The cached bean is updated even when the view is gone, so the next toggle starts
                // from the new state.
                school.setIs_collect(add ? 1 : 0);
                if (isAdded()) {
                    mTvCollect.setText(add ? R.string.collected : R.string.collect);
                }
            }

            @Override
            public void onFailure(String failInfo) {
                // On failure, the cached state and the label stay as they were.
                if (!StringUtils.isEmpty(failInfo)) {
                    AppContext.showToast(failInfo);
                }
            }
        });
    }

    private void openWeiba() {
        if (school == null) {
            return;
        }
        WeibaBean weiba = getWeiba(school);
        if (weiba != null) {
            Bundle bundle = new Bundle();
            bundle.putString("QUANZI_ID", weiba.getWeiba_id());
            Navigator.startSimpleBackActivityWithArgs(getActivity(), PageType.WEIBAVIEWPAGER, bundle);
        } else {
            // With no usable circle, the user is asked for a reason and the request to open one is
            // sent.
            showOpenWeibaDialog();
        }
    }

    /**
     * 该校还没有圈子：填写理由申请开通
     */
    private void showOpenWeibaDialog() {
        // A plain EditText built in code is the dialog body; its text is read only when OK is
        // pressed.
        final EditText reasonView = new EditText(getActivity());
        reasonView.setHint("申请理由");
        final ActionDialog dialog = CommonDialogs.createDialog(getActivity());
        dialog.setTitle("申请开通圈子");
        dialog.setContent(reasonView);
        dialog.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
                // The reason is sent as typed and may be empty, together with the school bean
                // cached at load time; the success toast prefers the server's info message.
                DuduApi.requestOpenWeiba(school, reasonView.getText().toString(), new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        ResultBean result = JsonUtils.fromJsonSafe(response, ResultBean.class);
                        AppContext.showToast(result != null && !TextUtils.isEmpty(result.getInfo()) ? result.getInfo() : "申请已提交");
                    }

                    @Override
                    public void onFailure(String failInfo) {
                        AppContext.showToast(StringUtils.isEmpty(failInfo) ? "申请失败" : failInfo);
                    }
                });
            }
        });
        dialog.show();
    }
}
