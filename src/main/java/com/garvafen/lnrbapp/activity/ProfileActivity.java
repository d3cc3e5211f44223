/*
 * Lets the signed-in user edit a profile: change the nickname, optionally change the password,
 * replace the avatar, and log out. The avatar flow is a chain of activity results: a dialog picks
 * album or camera, the chosen or captured image goes to the system crop activity, and the cropped
 * file is uploaded. cameraUri, portraitPath and portraitFile carry state between these steps, so
 * the crop result only has something to upload after createCropUri has filled them. Saving first
 * runs checkInput, which also sets passwordChanged, and then posts the nickname with the user
 * parameters from LndApp.
 */
package com.garvafen.lnrbapp.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kymjs.rxvolley.client.HttpParams;
import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.annotation.ViewInject;
import com.garvafen.lnrbapp.entity.AppUser;
import com.garvafen.lnrbapp.entity.NetBean;
import com.garvafen.lnrbapp.entity.UserHead;
import com.garvafen.lnrbapp.lnd.HttpClient;
import com.garvafen.lnrbapp.lnd.LndApp;
import com.garvafen.lnrbapp.lnd.Logger;
import com.garvafen.lnrbapp.utils.FileUtil;
import com.garvafen.lnrbapp.utils.StringUtils;
import com.garvafen.lnrbapp.utils.ToastUtil;
import com.garvafen.lnrbapp.utils.UriUtil;
import com.garvafen.lnrbapp.widget.ConfirmDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ProfileActivity extends BaseActivity {
    public static final String TAG = ProfileActivity.class.getSimpleName();
    /**
     * Computed once when the class loads; createCropUri writes cropped avatars into this
     * directory.
     */
    private static final String PORTRAIT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lnrbapp/portrait/";
    public static int REQUEST_CODE = 1000;
    /**
     * 相机
     */
    public static final int REQUEST_CAMERA = 1;
    /**
     * 相册
     */
    public static final int REQUEST_ALBUM = 2;
    /**
     * 头像大小
     */
    public static final int CROP_SIZE = 180;
    /**
     * 来自相册的图片
     */
    public final static int SOURCE_ALBUM = 0;
    /**
     * 来自相机的图片
     */
    public final static int SOURCE_CAMERA = 1;

    /**
     * headImg and nickName are copied from the current app user in initWidget; portraitPath is set
     * by createCropUri and cameraPhotoPath by openCamera.
     */
    private String headImg, nickName, portraitPath, cameraPhotoPath;
    @ViewInject(id = R.id.et_nickname)
    EditText nicknameEdit;
    @ViewInject(id = R.id.et_old_password)
    EditText oldPasswordEdit;
    @ViewInject(id = R.id.et_new_password)
    EditText newPasswordEdit;
    @ViewInject(id = R.id.btn_logout, click = true)
    Button logoutButton;
    @ViewInject(id = R.id.btn_profile_save, click = true)
    Button saveButton;
    @ViewInject(id = R.id.tv_back, click = true)
    TextView backView;
    @ViewInject(id = R.id.pb_loading)
    ProgressBar loadingBar;
    @ViewInject(id = R.id.tv_edit_head, click = true)
    TextView editHeadView;
    @ViewInject(id = R.id.iv_user_head, click = true)
    ImageView userHeadView;
    /**
     * checkInput clears this and sets it again, to true only when both password fields were filled
     * and the check passed.
     */
    boolean passwordChanged = false;
    private Uri cameraUri;
    private Uri cropUri;
    private File portraitFile;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_profile);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Prefills the form from the logged-in user; an empty value leaves the avatar view or the
        // nickname field as the layout defines it.
        headImg = LndApp.getAppUser().getHead_img();
        nickName = LndApp.getAppUser().getNick_name();
        if (!StringUtils.isEmpty(headImg)) {
            new com.kymjs.a.a.a.a.a_2().a(headImg).a(userHeadView).b();
        }
        if (!StringUtils.isEmpty(nickName)) {
            nicknameEdit.setText(nickName);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_back:
                activity.finish();
                break;
            // The avatar image and its edit label both open the same source dialog.
            case R.id.iv_user_head:
            case R.id.tv_edit_head:
                showImageSourceDialog();//修改头像
                break;
            case R.id.btn_profile_save:
                saveProfile();//保存用户信息
                break;
            case R.id.btn_logout:
                confirmLogout();//退出登录
                break;
        }
    }

    private void showImageSourceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("选择图片");
        // Item order matters: index 0 is the album and 1 the camera, matching SOURCE_ALBUM and
        // SOURCE_CAMERA, which selectImageSource switches on.
        builder.setItems(new String[]{"相册", "相机"}, new ImageSourceClickListener(this));
        builder.setPositiveButton("取消", null);
        builder.show();
    }


    private void saveProfile() {
        // Nothing is sent unless checkInput passes; the keyboard is hidden before the progress
        // dialog appears.
        if (checkInput()) {
            InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
            if (manager != null) {
                if (manager.isActive()) {
                    manager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                }
            }
            showProgressDialog("正在发送请求...");
            HttpParams params = new HttpParams();
            // The current user's parameters are added first and the edited nickname is put on top;
            // the password fields are not part of this request.
            LndApp.addUserParams(params);
            params.put("nick_name", nicknameEdit.getText().toString());
            new HttpClient<AppUser>().request("http://api.newsapp.example/index.php/user/change_data", params, new SaveProfileCallback(this, activity, AppUser.class));
        }
    }

    /**
     * Sends the old and new password with the user parameters and checks neither field itself;
     * rejecting empty fields happens only in checkInput.
     */
    public void changePassword() {
        HttpParams params = new HttpParams();
        LndApp.addUserParams(params);
        params.put("password", oldPasswordEdit.getText().toString());
        params.put("new_password", newPasswordEdit.getText().toString());
        new HttpClient<NetBean>().request("http://api.newsapp.example/index.php/user/change_password", params, new ChangePasswordCallback(this, activity, NetBean.class));
    }

    /**
     * Returns true when the nickname is non-empty and the two password fields are either both
     * empty (password left alone) or both filled. Example: nickname set, old password filled, new
     * password empty puts an error on the new-password field and returns false. Only the first
     * failing field gets an error and focus.
     */
    private boolean checkInput() {
        boolean result = false;
        passwordChanged = false;
        if (nicknameEdit.length() == 0) {
            nicknameEdit.setError("请输入昵称");
            nicknameEdit.requestFocus();
        } else if (oldPasswordEdit.length() != 0 || newPasswordEdit.length() != 0) {
            if (oldPasswordEdit.length() == 0) {
                oldPasswordEdit.setError("请输入原密码,不修改密码请留空!");
                oldPasswordEdit.requestFocus();
            } else if (newPasswordEdit.length() == 0) {
                newPasswordEdit.setError("请输入新密码,不修改密码请留空!");
                newPasswordEdit.requestFocus();
            } else {
                passwordChanged = true;
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }

    private void confirmLogout() {
        new ConfirmDialog(activity, "提示", "您确定要退出登录吗？", "确定", "取消",
                new LogoutListener(this)).show();
    }

    /**
     * Any value other than SOURCE_ALBUM or SOURCE_CAMERA is ignored.
     */
    void selectImageSource(int source) {
        switch (source) {
            case SOURCE_ALBUM:
                openAlbum();
                break;
            case SOURCE_CAMERA:
                openCamera();
                break;
            default:
                break;
        }
    }

    /**
     * 打开相册
     */
    private void openAlbum() {
        // Below KitKat a GET_CONTENT chooser is used; from KitKat on, ACTION_PICK on the external
        // image store. Both report under REQUEST_ALBUM, where the returned data URI is cropped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_ALBUM);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_ALBUM);
        }
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // Stays empty when external storage is not mounted, and the check below turns that into a
        // toast instead of starting the camera.
        String photoPath = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            photoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lnrbapp/Camera/";
            File dir = new File(photoPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }

        if (StringUtils.isEmpty(photoPath)) {
            ToastUtil.show("无法存储照片，请检查SD卡");
        } else {
            String fileName = "lnrb_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
            // Kept in a field because the camera's result intent is never read: onActivityResult
            // crops this URI once the camera reports RESULT_OK. The file name is lnrb_ followed by
            // a 14-digit timestamp and .jpg.
            cameraUri = Uri.fromFile(new File(photoPath, fileName));
            cameraPhotoPath = photoPath + fileName;
            PackageManager pm = getPackageManager();
            // Asks the package manager whether this package holds the camera permission; without
            // it the camera is not launched and a dialog is shown instead.
            boolean permission = (pm.checkPermission(Manifest.permission.CAMERA, getPackageName()) == PackageManager.PERMISSION_GRANTED);
            if (permission) {
                Logger.log("permission:" + pm.checkPermission(Manifest.permission.CAMERA, getPackageName()));
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);// 直接写入指定文件
                startActivityForResult(intent, REQUEST_CAMERA);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.app_name));
                builder.setMessage("应用未授予相机权限，请授权后使用该功能！");
                builder.setPositiveButton("确定", new PermissionDialogListener(this));
                builder.show();
            }
        }
    }

    private void uploadPortrait() {
        // portraitPath is tested first, so portraitFile, which createCropUri sets together with
        // it, is dereferenced only after a crop target exists.
        if (!StringUtils.isEmpty(portraitPath) && portraitFile.exists()) {
            showProgressDialog("正在上传头像...");
            HttpParams params = new HttpParams();
            LndApp.addUserParams(params);
            // The file itself is attached under the key user_protrait and sent to the upload host
            // with the post method.
            params.put("user_protrait", portraitFile);

            new HttpClient<UserHead>().requestWithMethod("http://upload.newsapp.example/index.php/user/upload_head", params, new UploadHeadCallback(this, activity, UserHead.class), "post");
        } else {
            ToastUtil.show("图像不存在，无法上传");
        }
    }

    /**
     * Builds the crop output target and records it in portraitPath, portraitFile and cropUri for
     * the later upload. The extension follows the source: a source path ending in .png gives
     * lnrb_crop_ plus the timestamp plus .png, and jpg is used when no suffix is found. Returns
     * null when external storage is not mounted.
     */
    private Uri createCropUri(Uri uri) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(PORTRAIT_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String dateString = new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());

            // The path is first read straight from the URI; if that yields nothing, it is looked
            // up through the activity.
            String filePath = UriUtil.getPath(uri);
            if (StringUtils.isEmpty(filePath)) {
                filePath = UriUtil.queryPath(activity, uri);
            }
            String portraitSuffix = FileUtil.getSuffix(filePath);//文件后缀
            String portraitName = "lnrb_crop_" + dateString + "." + (StringUtils.isEmpty(portraitSuffix) ? "jpg" : portraitSuffix);
            portraitPath = PORTRAIT_DIR + portraitName;
            Logger.log("protraitPath:" + portraitPath);
            portraitFile = new File(portraitPath);
            cropUri = Uri.fromFile(portraitFile);
            return cropUri;
        } else {
            ToastUtil.show("无法保存上传的头像，请检查SD卡");
            return null;
        }
    }

    private void cropImage(Uri uri) {
        // Asks the system crop action for a square 1:1 crop, scaled to CROP_SIZE by CROP_SIZE (180
        // x 180) and written to the URI from createCropUri.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("output", createCropUri(uri));
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // The crop result comes back under request code SOURCE_ALBUM (0), which onActivityResult
        // treats as crop done, so upload.
        startActivityForResult(intent, SOURCE_ALBUM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped. REQUEST_CAMERA (1) or REQUEST_ALBUM (2) leads
        // to a crop, and the crop's result under 0 leads to the upload.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SOURCE_ALBUM:
                    uploadPortrait();
                    break;
                case REQUEST_CAMERA:
                    cropImage(cameraUri);
                    break;
                case REQUEST_ALBUM:
                    cropImage(data.getData());
                    break;
            }
        }
    }
}
