/*
 * Welcome screen where the user picks a profile picture and then moves on to the main screen.
 * Tapping the avatar opens a chooser that starts either the gallery (request 2) or the camera
 * (request 1). onActivityResult sends either result to cropImage, which asks for a square crop
 * (request 0). When that crop returns, uploadAvatar sends the file, and the success callback shows
 * the new image. The chain shares state through fields: takePhoto sets cameraUri, and
 * createCropOutputUri sets cropFile and cropFilePath, which uploadAvatar later reads.
 */
package com.belsara.dudusns.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.UpdataAvatarResult;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.belsara.dudusns.dudu_library.base.BaseActivity;
import com.belsara.dudusns.dudu_library.ui.dialog.ActionDialog;
import com.belsara.dudusns.dudu_library.util.BitmapUtils;
import com.belsara.dudusns.dudu_library.util.FileUtils;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.im.helper.ImUserUpdater;
import com.belsara.dudusns.ui.dialog.CommonDialogs;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WelcomeActivity extends BaseActivity {
    @InjectView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @InjectView(R.id.iv_add)
    View mIvAdd;
    @InjectView(R.id.bt_next)
    View mBtNext;
    /**
     * Written by takePhoto and read when request 1 returns; it is kept in the saved instance state
     * so that it survives the activity being recreated.
     */
    private Uri cameraUri;
    private String cameraFilePath;
    /**
     * These three are set together by createCropOutputUri. uploadAvatar checks cropFilePath and
     * cropFile, and both callbacks delete cropFile.
     */
    private Uri cropUri;
    private String cropFilePath;
    private File cropFile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    /**
     * The next button passes a true NEED_SHOW_INFO_ABROAD_DIALOG flag to main tab 0, then
     * finishes, so Back does not return to this screen.
     */
    @OnClick({R.id.bt_next, R.id.iv_avatar})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
                showChooseImageDialog();
                break;
            case R.id.bt_next:
                Bundle bundle=new Bundle();
                bundle.putBoolean("NEED_SHOW_INFO_ABROAD_DIALOG",true);
                Navigator.startMainActivityTabWithArgs(this, 0,bundle);
                finish();
                break;
        }
    }

    /**
     * 显示选择图片的弹窗
     */
    private void showChooseImageDialog() {
        // The item positions must match the order of R.array.choose_picture: 0 is the gallery and
        // 1 is the camera.
        final ActionDialog dialog = CommonDialogs.createOutsideCancelableDialog(this);
        dialog.setNegativeButton(R.string.cancle, null);
        dialog.setItems(getResources().getStringArray(R.array.choose_picture), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before either picker activity is launched.
                dialog.dismiss();
                switch (position) {
                    case 0:
                        pickImageFromGallery();
                        break;
                    case 1:
                        takePhoto();
                        break;
                }
            }
        });
        dialog.show();
    }

    private void pickImageFromGallery() {
        // Below API 19 it uses ACTION_GET_CONTENT; from 19 it picks from MediaStore external
        // images. Both use request code 2, whose result is read from data.getData().
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent();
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

        // This stays empty unless external storage is mounted, and the empty check below then
        // stops with a toast.
        String uploadPhotoDir = "";
        getPackageManager();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            uploadPhotoDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/duduliuxue/Camera/";
            File realFile = new File(uploadPhotoDir);// 实现创建文件夹
            if (!realFile.exists()) {
                realFile.mkdirs();
            }
        }
        if (StringUtils.isEmpty(uploadPhotoDir)) {
            AppContext.showToastShort("无法保存照片，请检查SD卡是否挂载");
            return;
        }
        // The name is dudu_ plus a 14-digit timestamp down to the second, then .jpg, so two photos
        // taken in the same second share one path.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String fileName = "dudu_" + dateFormat.format(new Date()) + ".jpg";
        cameraUri = Uri.fromFile(new File(uploadPhotoDir, fileName));
        cameraFilePath = uploadPhotoDir + fileName;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes to cameraUri, which is why request 1 crops the
        // stored cameraUri rather than reading the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, 1);
    }

    /**
     * 裁剪图片
     */
    private void cropImage(Uri uri) {
        // The extras ask for a 1:1 crop scaled to 800x800. createCropOutputUri also sets the crop
        // fields that uploadAvatar reads once request 0 returns.
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, createCropOutputUri(uri));
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 800);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, 0);
    }

    /**
     * 创建裁剪输出Uri
     */
    private Uri createCropOutputUri(Uri sourceUri) {

        // If storage is not mounted it shows a toast, returns null and leaves the crop fields
        // unchanged.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File realFile = new File(BitmapUtils.PORTRAIT_DIR);// 实现创建文件夹
            if (!realFile.exists()) {
                realFile.mkdirs();
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            String fileName = "dudu_crop_";
            // It first tries the path of a file Uri, then the path of a content Uri, and keeps
            // only the extension. For example, a source ending in .png gives
            // dudu_crop_<timestamp>.png, and a source with no extension falls back to .jpg.
            String extension = BitmapUtils.getPathFromFileUri(sourceUri);
            if (StringUtils.isEmpty(extension)) {
                extension = BitmapUtils.getPathFromContentUri(this, sourceUri);
            }
            extension = FileUtils.getFileExtension(extension);
            if (!StringUtils.isEmpty(extension)) {
                fileName += dateFormat.format(new Date()) + "." + extension;
            } else {
                fileName += dateFormat.format(new Date()) + ".jpg";
            }
            cropFilePath = BitmapUtils.PORTRAIT_DIR + fileName;
            cropFile = new File(cropFilePath);
            cropUri = Uri.fromFile(cropFile);
            return cropUri;
        } else {
            AppContext.showToast("无法保存上传的头像，请检查SD卡是否挂载");
            return null;
        }
    }

    /**
     * 上传头像
     */
    private void uploadAvatar() {
        // This stops the upload if the crop path was never set or the cropped file is missing on
        // disk.
        if (StringUtils.isEmpty(cropFilePath) || cropFile == null || !cropFile.exists()) {
            AppContext.showToast("图像不存在，上传失败");
            return;
        }
        try {
            // The wait dialog is shown before the call, and both callbacks hide it.
            showWaitDialog("上传中...");
            DuduApi.uploadFace(cropFile, new ApiCallback() {
                @Override
                public void onSuccess(Object resultData) {
                    handleUploadResult((String) resultData);
                }

                @Override
                public void onFailure(String errorMessage) {
                    // Both branches show the same toast whatever the message is; the local crop
                    // file is removed either way.
                    hideWaitDialog();
                    if (!StringUtils.isEmpty(errorMessage)) {
                        AppContext.showToast("上传头像失败");
                    } else {
                        AppContext.showToast("上传头像失败");
                    }
                    FileUtils.deleteFile(cropFile.getAbsolutePath());
                }

                public void handleUploadResult(final String result) {
                    // The big URL becomes the IM avatar, and the original URL is shown in
                    // mIvAvatar. The add icon is then hidden and the local crop file is deleted.
                    UpdataAvatarResult modelResult = JsonUtils.fromJsonSafe(result, UpdataAvatarResult.class);
                    hideWaitDialog();
                    ImUserUpdater.updateUserInfo(UserInfoFieldEnum.AVATAR, modelResult.getData().getBig(), null);
                    ImageLoader.getInstance().displayImage(modelResult.getData().getOriginal(), mIvAvatar, ImageOptions.picBgOptions);
                    mIvAdd.setVisibility(View.GONE);
                    FileUtils.deleteFile(cropFile.getAbsolutePath());
                }
            });

        } catch (Exception e) {
            AppContext.showToast("上传头像失败");
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only cameraUri is saved here; the crop fields are not.
        outState.putParcelable("cameraUri", cameraUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A cameraUri already set on this instance takes priority over the saved one.
        if (cameraUri == null) {
            cameraUri = savedInstanceState.getParcelable("cameraUri");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. Requests 1 and 2 both lead to a crop (request
        // 0), and its OK result starts the upload.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    uploadAvatar();
                    break;
                case 1: // 照相
                    Uri sourceUri = cameraUri;
                    cropImage(sourceUri);
                    break;
                case 2: // 相册
                    // This reuses the sourceUri declared in case 1, because both cases share the
                    // switch's scope.
                    sourceUri = data.getData();
                    cropImage(sourceUri);
                    break;
                default:
                    break;
            }
        }
    }
}
