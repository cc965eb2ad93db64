/*
 * Lets the user passed in the arguments edit their avatar, nickname, sex, location, intro and
 * labels. The user bean fills the views in initView. Each row tap in onClick either opens a dialog
 * that sends the change through DuduApi, or starts another page whose result returns through
 * onActivityResult. Server replies for name, sex and location go through ModifyResultCallback,
 * which updates the views and the bean; for name and sex it also updates the IM profile, the saved
 * preferences and a local broadcast. Avatar changes run camera or gallery, then the crop activity,
 * then upload, with cameraUri, cropPath and cropFile carrying the files between these steps.
 */
package com.belsara.dudusns.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.City;
import com.belsara.dudusns.bean.Provide;
import com.belsara.dudusns.bean.UpdataAvatarResult;
import com.belsara.dudusns.bean.User;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.ui.dialog.ActionDialog;
import com.belsara.dudusns.dudu_library.util.BitmapUtils;
import com.belsara.dudusns.dudu_library.util.FileUtils;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.im.helper.ImUserUpdater;
import com.belsara.dudusns.session.UserPrefs;
import com.belsara.dudusns.ui.PageType;
import com.belsara.dudusns.ui.dialog.CommonDialogs;
import com.belsara.dudusns.widget.CircleImageView;
import com.belsara.dudusns.widget.baseWheelView.WheelAdapter;
import com.belsara.dudusns.widget.baseWheelView.WheelChangeListener;
import com.belsara.dudusns.widget.baseWheelView.WheelView;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ModifyUserInfoFragment extends BaseFragment {

    @InjectView(R.id.iv_face)
    CircleImageView mIvFace;
    @InjectView(R.id.ll_head)
    LinearLayout mLlHead;
    @InjectView(R.id.tv_name)
    TextView mTvName;
    @InjectView(R.id.ll_name)
    LinearLayout mLlName;
    @InjectView(R.id.tv_sex)
    TextView mTvSex;
    @InjectView(R.id.ll_sex)
    LinearLayout mLlSex;
    @InjectView(R.id.tv_from)
    TextView mTvFrom;
    @InjectView(R.id.ll_from)
    LinearLayout mLlFrom;
    @InjectView(R.id.ll_intro)
    LinearLayout mLlIntro;
    @InjectView(R.id.ll_lable)
    LinearLayout mLlLable;

    /**
     * Set from the "user_bean" argument and read by initView and every handler, so that argument
     * must be present before the view is built. Intro and label results are written only into this
     * bean.
     */
    private User user;

    /**
     * Parsed area list. It stays null until the area request in initWheelView succeeds, and the
     * location dialog's OK button does nothing while it is null.
     */
    private List<Provide> provinces;
    /**
     * These are the wheels of the most recently opened location dialog. The province wheel's
     * current item indexes provinces, and the city wheel's current item indexes the chosen
     * province's city list.
     */
    private WheelView provinceWheel;
    private WheelView cityWheel;
    /**
     * cameraPath and cameraUri point at the file the camera writes. cropPath, cropFile and cropUri
     * point at the file the crop activity writes, which uploadAvatar sends and then deletes.
     */
    private String cropPath, cameraPath;
    private File cropFile;
    private Uri cameraUri, cropUri;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_modify_user_info;
    }

    @Override
    public void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        user = (User) bundle.getSerializable("user_bean");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only cameraUri is restored. The fragment can be recreated while the camera app runs, and
        // the camera result (request 1) is cropped from the file at this URI rather than from the
        // result intent.
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("cameraUri");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraUri", cameraUri);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The avatar URL is shown with the avatar display options. Sex goes through updateSexView,
        // so an unknown code hides that text.
        ImageLoader.getInstance().displayImage(user.getAvatar(), mIvFace, ImageOptions.avatarOptions);
        mTvName.setText(user.getUsername());
        updateSexView();
        mTvFrom.setText(user.location);
    }


    /**
     * Request codes used in this class are 1 for the camera, 2 for the gallery, 0 for the crop,
     * 3 for the label page and 6 for the intro page.
     * A cancelled result does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery results carry the picked image URI in data. The camera result uses the saved
        // cameraUri because the photo was written straight to that file. For intro and labels only
        // the bean changes; no view is refreshed here.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1: // camera
                    startCrop(cameraUri);
                    break;
                case 2: // gallery
                    startCrop(data.getData());
                    break;
                case 0: // crop
                    uploadAvatar();
                    break;
                case 6: // intro
                    user.intro = data.getStringExtra("user_intro");
                    break;
                case 3: // labels
                    user.user_tag = data.getStringExtra("labels");
                    break;

            }
        }
    }

    /**
     * Sex codes are 1 and 2. Any other value hides the text view, and a known value makes it
     * visible again.
     */
    private void updateSexView() {
        // mTvSex is null once reset has run, so a server reply arriving after the view is gone
        // leaves the views alone.
        if (mTvSex == null) return;
        mTvSex.setVisibility(View.VISIBLE);
        if (1 == user.getSex()) {
            mTvSex.setText("男");
        } else if (2 == user.getSex()) {
            mTvSex.setText("女");
        } else {
            mTvSex.setVisibility(View.GONE);
        }
    }


    @Override
    @OnClick({R.id.ll_name, R.id.ll_sex, R.id.ll_head, R.id.ll_from, R.id.ll_intro, R.id.ll_lable})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_name:
                showNameDialog();
                break;
            case R.id.ll_sex:
                showSexDialog();
                break;
            case R.id.ll_head:
                showAvatarPicker();
                break;
            case R.id.ll_lable:
                Bundle data = new Bundle();
                data.putString("labels", user.user_tag);
                // The label page uses request code 3 (1 is the camera's) and the intro page uses
                // 6. Both results arrive in onActivityResult.
                Navigator.startSimpleBackActivityForResult(this, 3, PageType.LABELFRAGMENT, data);
                break;
            case R.id.ll_intro:
                Bundle intor = new Bundle();
                intor.putString("user_intro", user.intro);
                Navigator.startSimpleBackActivityForResult(this, 6, PageType.MODIFY_INTOR, intor);
                break;
            case R.id.ll_from:
                showLocationDialog();
                break;
        }
    }


    private void showNameDialog() {
        final ActionDialog dialog = new ActionDialog(getActivity());
        // The inflated layout itself is cast to EditText and used as the dialog content, so the
        // root of that layout must be an EditText.
        final EditText input = (EditText) View.inflate(getActivity(), R.layout.dialog_set_group_title, null);
        input.setBackgroundColor(getResources().getColor(R.color.white));
        if (!StringUtils.isEmpty(user.getUsername())) {
            input.setText(user.getUsername());
            // The whole current name is selected, so typing replaces it at once.
            input.setSelection(0, user.getUsername().length());
        }
        dialog.setContent(input);
        dialog.setTitle("修改昵称");
        dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The network is checked when OK is pressed; without a network no request is sent.
                if (!SystemUtils.isNetworkAvailable()) {
                    AppContext.showToast(R.string.error_view_network_error_click_to_refresh);
                } else {
                    // The input is trimmed, so a name made only of spaces counts as empty and is
                    // rejected with a toast.
                    String newName = input.getText().toString().trim();
                    if (TextUtils.isEmpty(newName)) {
                        AppContext.showMessageToast("请输入昵称");
                        ModifyUserInfoFragment.this.hideLoading();
                    } else {
                        ModifyUserInfoFragment.this.showLoading();
                        // The key and the new name travel as callback args, giving {"uname",
                        // newName}, so onSuccess knows which field to update. The dialog is closed
                        // before the reply arrives.
                        DuduApi.saveUserInfo("uname", newName, new ModifyResultCallback("uname", newName));
                        dialog.dismiss();

                        ModifyUserInfoFragment.this.showLoading();
                    }
                }
            }
        });
        dialog.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The keyboard is hidden before dismissing, while the input still has focus.
                SystemUtils.hideKeyboard(input);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showSexDialog() {
        final ActionDialog dialog = CommonDialogs.createOutsideCancelableDialog(getActivity());
        dialog.setItems(new String[]{"男", "女"},
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (user != null) {
                            if (!SystemUtils.isNetworkAvailable()) {
                                AppContext.showToast(R.string.error_view_network_error_click_to_refresh);
                            } else {
                                dialog.dismiss();
                                // List positions 0 and 1 become sex codes 1 and 2, so picking the
                                // second item sends 2. If the code equals the current sex, no
                                // request is sent and the dialog just closes.
                                position += 1;
                                if (position != user.getSex()) {
                                    ModifyUserInfoFragment.this.showLoading();
                                    DuduApi.saveUserInfo("sex", position, new ModifyResultCallback("sex", position));
                                }
                            }
                        }
                    }
                });
        dialog.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (!SystemUtils.isNetworkAvailable()) {

                }
            }
        });
        dialog.show();
    }

    private void showLocationDialog() {
        // The network is checked before the dialog is built, so with no network neither the dialog
        // nor the area request starts.
        if (!SystemUtils.isNetworkAvailable()) {
            AppContext.showToast(R.string.error_view_network_error_click_to_refresh);
        } else {
            final ActionDialog dialog = new ActionDialog(getActivity());
            View layout = View.inflate(getActivity(), R.layout.dialog_area_wheel, null);
            initWheelView(layout);
            // The window width is set to match the parent so the two wheels span the screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int dp = (int) SystemUtils.dpToPx(0);
            dialog.setContentWithPadding(layout, dp);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The OK press is ignored until the area request has filled provinces.
                    if (provinces != null) {
                        StringBuilder sb = new StringBuilder();
                        StringBuilder sbIds = new StringBuilder();
                        int currPindex = provinceWheel.getCurrentItem();
                        Provide fatherArea = provinces.get(currPindex);
                        City childArea = null;
                        // For the four titles listed here, the area data has an extra level, so
                        // the cities are the children of the first child. Other provinces list
                        // their cities directly. onChanged fills the city wheel by the same rule,
                        // so the wheel index lines up with the list read here.
                        if ("北京".equals(fatherArea.title) || "上海".equals(fatherArea.title) || "重庆".equals(fatherArea.title) || "天津".equals(fatherArea.title)) {
                            childArea = fatherArea.child.get(0).child.get(cityWheel.getCurrentItem());
                        } else {
                            childArea = fatherArea.child.get(cityWheel.getCurrentItem());
                        }
                        // Example: province title P with id 11 and city title C with id 1101 give
                        // the display text "P C" and the ids "11,1101". The text is also handed to
                        // the callback to show in mTvFrom.
                        sb.append(fatherArea.title).append(" ").append(childArea.title);
                        sbIds.append(fatherArea.id).append(",").append(childArea.id);
                        String key = sb.toString();
                        // dialog here is the DialogInterface passed to this click handler. It
                        // rides in the args so the callback can close it on both success and
                        // failure.
                        DuduApi.saveUserCities(key, sbIds.toString(), new ModifyResultCallback("user_location", dialog, key));
                    }
                }
            });

            dialog.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void initWheelView(View layout) {
        provinceWheel = (WheelView) layout.findViewById(R.id.place_sheng);
        cityWheel = (WheelView) layout.findViewById(R.id.place_shi);
        provinceWheel.setCyclic(true);
        cityWheel.setCyclic(true);
        provinceWheel.setVisibleItems(5);
        cityWheel.setVisibleItems(5);
        // The area list is fetched each time the location dialog opens. The wheels have no adapter
        // until the reply arrives.
        DuduApi.getUserCategory("area", new ApiCallback<String>() {

            @Override
            public void onSuccess(String result) {
                provinces = JsonUtils.fromJsonList(result,
                        new com.google.gson.reflect.TypeToken<List<Provide>>() {
                        }.getType());
                int currIndex = 0;
                // The initial city list takes the first province's first child and then its
                // children. This is the same path onChanged uses for the four listed titles.
                List<City> currChilds = provinces.get(currIndex).child.get(0).child;
                String[] pArr = new String[provinces.size()];
                String[] cArr = new String[currChilds.size()];
                for (int i = 0; i < provinces.size(); i++) {
                    pArr[i] = provinces.get(i).title;
                }
                for (int i = 0; i < currChilds.size(); i++) {
                    cArr[i] = currChilds.get(i).title;
                }
                provinceWheel.setAdapter(new WheelAdapter<>(pArr));
                cityWheel.setAdapter(new WheelAdapter<>(cArr));

            }

            @Override
            public void onFailure(String errorMsg) {
                if (!StringUtils.isEmpty(errorMsg)) {
                    AppContext.showToast(errorMsg);
                }
            }
        });

        provinceWheel.addChangeListener(new WheelChangeListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Each move of the province wheel gives the city wheel a new adapter built from
                // the newly selected province. It uses the same two-shape rule as the OK button,
                // so the city index refers to that province's list.
                Provide p = provinces.get(newValue);
                List<City> chindrenWordbranches = null;
                String pTitle = p.title;
                if ("北京".equals(pTitle) || "上海".equals(pTitle) || "重庆".equals(pTitle) || "天津".equals(pTitle)) {
                    chindrenWordbranches = p.child.get(0).child;
                } else {
                    chindrenWordbranches = p.child;
                }
                String[] cityArr = new String[chindrenWordbranches.size()];
                for (int i = 0; i < chindrenWordbranches.size(); i++) {
                    cityArr[i] = chindrenWordbranches.get(i).title;
                }
                cityWheel.setAdapter(new WheelAdapter<>(cityArr));

            }
        });
    }


    private void showAvatarPicker() {
        final ActionDialog dialog = CommonDialogs.createOutsideCancelableDialog(getActivity());
        dialog.setNegativeButton(R.string.cancle, null);
        dialog.setItems(getResources().getStringArray(R.array.choose_picture), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // Positions follow the choose_picture array: 0 is the gallery and 1 is the camera.
                // Any other position only closes the dialog.
                switch (position) {
                    case 0: // Choose from gallery
                        pickFromGallery();
                        break;
                    case 1: // Take new photo
                        takePhoto();
                        break;
                }
            }
        });
        dialog.show();
    }

    private void pickFromGallery() {
        // Below API 19 a content-picker chooser is used; from 19 on, the media store's external
        // images are picked directly. Both report back with request code 2, whose data URI goes to
        // startCrop.
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent;
            intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), 2);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), 2);
        }
    }

    private void takePhoto() {
        String state = Environment.getExternalStorageState();
        String dir = "";
        getActivity().getPackageManager();
        // dir stays empty unless external storage is mounted, and that empty dir is what triggers
        // the error toast below.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/duduliuxue/Camera/";
            File path = new File(dir);
            if (!path.exists()) {
                path.mkdirs();
            }
        }

        if (StringUtils.isEmpty(dir)) {
            AppContext.showMessageToast("无法保存照片，请检查SD卡是否挂载");
        } else {
            // The file name is dudu_ followed by the 14-digit second-resolution timestamp and
            // .jpg.
            String noFileName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
            String fileName = "dudu_" + noFileName + ".jpg";
            // EXTRA_OUTPUT tells the camera to write the full image to this file. That is why the
            // field, not the result intent, supplies the path for cropping.
            cameraUri = Uri.fromFile(new File(dir, fileName));
            cameraPath = dir + fileName;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Builds the crop destination in BitmapUtils.PORTRAIT_DIR and keeps the source picture's
     * extension. The source path is first read as a file URI and, if that gives nothing, resolved
     * as a content URI. A source ending in .png gives dudu_crop_ plus the timestamp plus .png, and
     * a missing extension falls back to jpg. It also sets the crop fields that uploadAvatar
     * checks, and returns null when storage is not mounted.
     */
    private Uri createCropOutputUri(Uri originUri) {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File path = new File(BitmapUtils.PORTRAIT_DIR);
            if (!path.exists()) {
                path.mkdirs();
            }
            String noFileName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
            String filePath = BitmapUtils.getPathFromFileUri(originUri);
            if (StringUtils.isEmpty(filePath)) {
                filePath = BitmapUtils.getPathFromContentUri(getActivity(), originUri);
            }
            String ext = FileUtils.getFileExtension(filePath);
            if (StringUtils.isEmpty(ext)) {
                ext = "jpg";
            }
            String fileName = "dudu_crop_" + noFileName + "." + ext;
            // PORTRAIT_DIR and the name are joined directly, so that constant must end with a path
            // separator.
            cropPath = BitmapUtils.PORTRAIT_DIR + fileName;
            cropFile = new File(cropPath);
            cropUri = Uri.fromFile(cropFile);
            return cropUri;
        } else {
            AppContext.showErrorToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        return null;
    }

    private void startCrop(Uri fileUri) {
        // Asks the crop activity for a square 1:1 selection scaled to 800 by 800 pixels and
        // written to the URI from createCropOutputUri. Its result returns as request code 0, which
        // starts the upload.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(fileUri, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, createCropOutputUri(fileUri));
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 800);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, 0);
    }


    private void uploadAvatar() {
        // The upload runs only when the crop step left a file at cropPath. Otherwise an error
        // toast is shown and nothing is sent.
        if (!StringUtils.isEmpty(cropPath) && cropFile != null && cropFile.exists()) {
            try {
                DuduApi.uploadFace(cropFile, new ApiCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        UpdataAvatarResult avatar = JsonUtils.fromJsonSafe(result, UpdataAvatarResult.class);
                        try {
                            // The old avatar URLs are evicted from both ImageLoader caches, so
                            // views that load those URLs fetch fresh images. Eviction errors are
                            // only logged and do not stop the update.
                            MemoryCacheUtils.removeFromCache(user.avatar_big, ImageLoader.getInstance().getMemoryCache());
                            MemoryCacheUtils.removeFromCache(user.avatar_original, ImageLoader.getInstance().getMemoryCache());
                            DiskCacheUtils.removeFromCache(user.avatar_big, ImageLoader.getInstance().getDiskCache());
                            DiskCacheUtils.removeFromCache(user.avatar_original, ImageLoader.getInstance().getDiskCache());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AppContext.showMessageToast("设置成功");
                        // The IM profile gets the big URL while this screen shows the original
                        // one. The broadcast lets other screens reload the avatar.
                        ImUserUpdater.update(UserInfoFieldEnum.AVATAR, avatar.getData().getBig(), null);
                        ImageLoader.getInstance().displayImage(avatar.getData().getOriginal(), mIvFace, ImageOptions.picBgOptions);
                        Intent intent = new Intent("dudu.intent.action.MODIYF_USER_AVATAR");
                        LocalBroadcastManager.getInstance(AppContext.getInstance()).sendBroadcast(intent);
                        // The temporary crop file is deleted after both success and failure, so
                        // each avatar change leaves no crop file behind.
                        FileUtils.deleteFile(cropFile.getAbsolutePath());
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        AppContext.showErrorToast("上传头像失败");
                        FileUtils.deleteFile(cropFile.getAbsolutePath());
                    }
                });
            } catch (Exception e) {
                AppContext.showErrorToast("上传头像失败");
            }
        } else {
            AppContext.showErrorToast("图像不存在，上传失败");
        }
    }


    /**
     * The constructor passes its values to ApiCallback, and they are read back here as args. Index
     * 0 is the attribute key, followed by the values that key needs, for example {"sex", 2} or
     * {"user_location", dialog, text}. Both outcomes hide the loading indicator first.
     */
    private class ModifyResultCallback extends ApiCallback<String> {

        public ModifyResultCallback(Object... args) {
            super(args);
        }

        @Override
        public void onSuccess(String result) {
            hideLoading();
            String attr = (String) args[0];
            switch (attr) {
                case "uname":
                    String newName = (String) args[1];
                    // The view is null-checked because the reply can arrive after reset has
                    // cleared it. The bean, the preferences, the IM profile and the broadcast are
                    // updated either way.
                    if (mTvName != null) mTvName.setText(newName);
                    user.username = newName;
                    ImUserUpdater.update(UserInfoFieldEnum.Name, newName, null);
                    UserPrefs.getInstance().setUserName(newName);
                    Intent intent = new Intent("dudu.intent.action.MODIYF_USER_NAME");
                    intent.putExtra("user_name", newName);
                    LocalBroadcastManager.getInstance(AppContext.getInstance()).sendBroadcast(intent);
                    break;
                case "sex":
                    // The code was boxed as an Integer when passed through the Object varargs, so
                    // it is unboxed here. updateSexView then reads it from the bean.
                    int newSex = (Integer) args[1];
                    user.sex = newSex;
                    updateSexView();
                    ImUserUpdater.update(UserInfoFieldEnum.GENDER, newSex, null);
                    UserPrefs.getInstance().setSex(newSex);
                    Intent intent2 = new Intent("dudu.intent.action.MODIYF_USER_SEX");
                    intent2.putExtra("user_sex", user.getSex());
                    LocalBroadcastManager.getInstance(AppContext.getInstance()).sendBroadcast(intent2);
                    break;
                case "user_tags":

                    break;
                case "user_location":
                    // For location, args[1] is the dialog and args[2] the display text. The bean
                    // is not changed and nothing is broadcast.
                    String key = (String) args[2];
                    if (mTvFrom != null) mTvFrom.setText(key);
                    Dialog dialog = (Dialog) args[1];
                    dialog.dismiss();
                    break;
            }
        }

        @Override
        public void onFailure(String errorMsg) {
            hideLoading();
            if (!StringUtils.isEmpty(errorMsg)) {
                AppContext.showMessageToast(errorMsg);
            }
            // Only the location dialog is closed on failure. The name and sex dialogs were already
            // dismissed when their requests were sent.
            if ("user_location".equals(args[0])) {
                Dialog dialog = (Dialog) args[1];
                dialog.dismiss();
            }
        }
    }


}
