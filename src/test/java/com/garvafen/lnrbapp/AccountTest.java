/*
 * Drives the account screens under Robolectric. Tests type into fields, click buttons and check
 * field errors, toasts, the intents that were started and the login state in LndApp. type, error,
 * text, click, waitToast and checks are shared by every test. MediaProvider is registered under
 * the MediaStore authority, so picture queries and scans from the profile screen are answered by
 * the test itself.
 */
package com.garvafen.lnrbapp;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvafen.lnrbapp.activity.FindPassActivity;
import com.garvafen.lnrbapp.activity.LoginActivity;
import com.garvafen.lnrbapp.activity.MainActivity;
import com.garvafen.lnrbapp.activity.ProfileActivity;
import com.garvafen.lnrbapp.activity.RegisterActivity;
import com.garvafen.lnrbapp.activity.SettingActivity;
import com.garvafen.lnrbapp.activity.SplashActivity;
import com.garvafen.lnrbapp.activity.StartActivity;
import com.garvafen.lnrbapp.entity.User;
import com.garvafen.lnrbapp.lnd.LndApp;
import com.garvafen.lnrbapp.utils.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, register, find password, profile, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends TestServer {

    /**
     * Runs before each test so that the profile's album and camera flows see mounted storage and a
     * MediaStore served by MediaProvider.
     */
    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * String.valueOf turns a missing error into "null", so the result can still be compared as
     * text.
     */
    static String error(Activity a, int id) {
        return String.valueOf(((EditText) a.findViewById(id)).getError());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void waitToast(String text) {
        // Waits until the newest toast has exactly this text.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Login opened by startLoginForResult, as CommentActivity and NewsActivity open it. */
    static LoginActivity loginForResult() {
        // The settings screen asks for login with request code 5; the test returns the login
        // screen it started.
        SettingActivity asker = Robolectric.buildActivity(SettingActivity.class).setup().get();
        asker.startLoginForResult(asker, 5);
        return open(asker, LoginActivity.class);
    }

    /** Presses the button: per (field, error, value) that field's error, then the field filled. */
    static void checks(Activity a, int button, Object... f) {
        // f is read in groups of three. Each round presses the button, expects that field's error,
        // then fills the field, so the next press moves on to the next field's error. For example,
        // empty mobile then empty password gives the mobile error first and the password error
        // after the mobile is typed.
        for (int i = 0; i < f.length; i += 3) {
            click(a, button);
            assertEquals(f[i + 1], error(a, (Integer) f[i]));
            type(a, (Integer) f[i], (String) f[i + 2]);
        }
    }

    @Test
    public void loginFromStartGoesOnToWhatAsked() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launcherIntent()).setup().get();
        LoginActivity login = open(start, LoginActivity.class);
        checks(login, R.id.btn_login,
                R.id.et_username, "请输入手机号", "13800000000",
                R.id.et_password, "请输入密码", "bad");
        // A wrong password only shows an error toast; the user stays logged out.
        click(login, R.id.btn_login);
        waitToast("用户名或密码错误");
        assertFalse(LndApp.isLoggedIn());
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        // A successful login from the start screen closes the login screen, moves on to the splash
        // screen with splash_data, and saves the user under the "user" preference.
        waitFor(login::isFinishing);
        Intent splash = next(login);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertNotNull(splash.getStringExtra("splash_data"));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(LndApp.PREF_FILE, 0)
                .getString("user", "").contains("13800000000"));
    }

    @Test
    public void registerFromLoginLogsInAndAnswersTheCaller() throws Exception {
        LoginActivity login = loginForResult();
        click(login, R.id.tv_register_user);
        // The intent is captured before open consumes it, so the register result can be fed back
        // to the login screen below.
        Intent intent = shadowOf(login).peekNextStartedActivity();
        RegisterActivity reg = open(login, RegisterActivity.class);
        String mobile = freshMobile();
        type(reg, R.id.et_mobile, mobile);
        click(reg, R.id.tv_reg_send);
        waitToast("验证码已发送");
        idle(0);
        // Right after a code is sent, the button shows the 60-second countdown and is disabled.
        assertEquals("60秒", text(reg, R.id.tv_reg_send));
        assertFalse(reg.findViewById(R.id.tv_reg_send).isEnabled());
        String code = server.smsCode(mobile);
        click(reg, R.id.tv_reg_send);
        // A second press during the countdown must not request a new code; the sleep gives any
        // such request time, and the code is compared again below.
        Thread.sleep(300); // no second code while counting
        // Moves time past the 60 seconds first shown, after which the button label is back to its
        // idle text.
        idle(61000);
        assertEquals("获取验证码", text(reg, R.id.tv_reg_send));
        assertEquals(code, server.smsCode(mobile));
        checks(reg, R.id.btn_register,
                R.id.et_reg_code, "请输入验证码", code,
                R.id.et_nickname, "请输入昵称", "新用户",
                R.id.et_password, "请输入密码", "pw1",
                R.id.et_password_2, "请输入密码确认", "pw2");
        click(reg, R.id.btn_register);
        // Mismatched passwords put the error on the first password field.
        assertEquals("两次密码不一致", error(reg, R.id.et_password));
        type(reg, R.id.et_password_2, "pw1");
        click(reg, R.id.btn_register);
        assertEquals("请选择所在城市", ShadowToast.getTextOfLatestToast());
        ((Spinner) reg.findViewById(R.id.sp_city)).setSelection(2);
        // The selection at position 2 was set just above; idle(0) lets the spinner apply it before
        // the click, and the JSON check below expects that city.
        idle(0);
        click(reg, R.id.btn_register);
        waitFor(reg::isFinishing);
        assertTrue(JsonUtils.toJson(LndApp.getAppUser()).contains("\"city\":\"大连\""));
        // Handing the register result back makes the login screen finish with RESULT_OK for its
        // own caller.
        shadowOf(login).receiveResult(intent, shadowOf(reg).getResultCode(), null);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void registerWantsTermsMobileAndServersCode() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(reg, R.id.tv_reg_send);
        assertEquals("请输入手机号", error(reg, R.id.et_mobile));
        ((CheckBox) reg.findViewById(R.id.cb_read_and_agree)).setChecked(false);
        // With the terms box unchecked, the terms toast comes before any field check; once it is
        // checked, the mobile error shows.
        click(reg, R.id.btn_register);
        assertEquals("请钩选已阅读并同意用户服务协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) reg.findViewById(R.id.cb_read_and_agree)).setChecked(true);
        click(reg, R.id.btn_register);
        assertEquals("请输入手机号", error(reg, R.id.et_mobile));
        type(reg, R.id.et_mobile, freshMobile());
        click(reg, R.id.tv_reg_send);
        waitToast("验证码已发送");
        // All four fields get the same value, so only the code is wrong and the rejection must
        // come from the code check.
        for (int id : new int[] {R.id.et_reg_code, R.id.et_nickname, R.id.et_password, R.id.et_password_2}) {
            type(reg, id, "000000");
        }
        ((Spinner) reg.findViewById(R.id.sp_city)).setSelection(1);
        idle(0);
        click(reg, R.id.btn_register);
        waitToast("验证码错误");
        click(reg, R.id.tv_user_service_proto);
        assertEquals("file:///android_asset/html/service.html", // via the login gate of launchActivity
                next(reg).getBundleExtra("bundle").getString("data_value"));
    }

    /** A code reply that comes after the screen closed starts no countdown and throws nothing. */
    @Test
    public void smsReplyAfterTheScreenClosedIsDropped() {
        ActivityController<RegisterActivity> reg = Robolectric.buildActivity(RegisterActivity.class).setup();
        ActivityController<FindPassActivity> find = Robolectric.buildActivity(FindPassActivity.class).setup();
        type(reg.get(), R.id.et_mobile, freshMobile());
        type(find.get(), R.id.et_findpass_mobile, freshMobile());
        click(reg.get(), R.id.tv_reg_send);
        click(find.get(), R.id.tv_findpass_send);
        reg.pause().stop().destroy();
        find.pause().stop().destroy();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        // Both screens were destroyed before their replies; the two toasts still appear, but the
        // label shows no countdown.
        assertEquals("获取验证码", text(reg.get(), R.id.tv_reg_send));
    }

    @Test
    public void findPassResetsAndNewPasswordLogsIn() throws Exception {
        User user = register(freshMobile(), "old1");
        LoginActivity login = loginForResult();
        click(login, R.id.tv_forget_password);
        FindPassActivity find = open(login, FindPassActivity.class);
        // The code "x" passes local checks and is rejected only after the passwords match.
        checks(find, R.id.btn_findpass_save,
                R.id.et_findpass_mobile, "请输入手机号", user.getUser_name(),
                R.id.et_findpass_code, "请输入验证码", "x",
                R.id.et_findpass_password, "请输入密码", "new1",
                R.id.et_findpass_password_2, "请输入密码确认", "new2");
        click(find, R.id.btn_findpass_save);
        assertEquals("两次密码不一致", error(find, R.id.et_findpass_password));
        type(find, R.id.et_findpass_password_2, "new1");
        click(find, R.id.btn_findpass_save);
        waitToast("验证码错误");
        click(find, R.id.tv_findpass_send);
        waitToast("验证码已发送");
        idle(0);
        // Sending a code starts the same 60-second countdown as on the register screen.
        assertEquals("60秒", text(find, R.id.tv_findpass_send));
        type(find, R.id.et_findpass_code, server.smsCode(user.getUser_name()));
        click(find, R.id.btn_findpass_save);
        waitFor(find::isFinishing);
        // The countdown still runs out on the finished screen and restores the label.
        idle(61000);
        assertEquals("获取验证码", text(find, R.id.tv_findpass_send));
        // The new password now logs in, and the login screen answers its caller with RESULT_OK.
        type(login, R.id.et_username, user.getUser_name());
        type(login, R.id.et_password, "new1");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void profileFromMenuSavesUploadsLogsOut() throws Exception {
        User user = register(freshMobile(), "pw1");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity menu = main.get();
        // Before login, the menu shows the login/register placeholder.
        assertEquals("登录/注册", text(menu, R.id.tv_main_item_user_name));
        click(menu, R.id.ll_main_item_user_info);
        LoginActivity login = login(next(menu), user.getUser_name(), "pw1");
        assertNull(shadowOf(login).getNextStartedActivity()); // back to the menu, which now shows the user
        // Pausing and resuming makes the menu reread the logged-in user's nickname.
        main.pause().resume();
        assertEquals("nick", text(menu, R.id.tv_main_item_user_name));
        click(menu, R.id.ll_main_item_user_info);
        ProfileActivity profile = open(menu, ProfileActivity.class);
        type(profile, R.id.et_nickname, "改名");
        type(profile, R.id.et_old_password, "pw1");
        type(profile, R.id.et_new_password, "pw2");
        // Old and new passwords together change the password as well as the nickname.
        click(profile, R.id.btn_profile_save);
        waitToast("保存成功，密码已修改");
        assertEquals("改名", LndApp.getAppUser().getNick_name());

        click(profile, R.id.iv_user_head);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(ProfileActivity.SOURCE_ALBUM);
        Intent album = next(profile);
        // A 20 by 20 PNG is written to the cache; MediaProvider.query returns its path for the
        // picked content uri.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaProvider.stored = picked.getPath();
        shadowOf(profile).receiveResult(album, Activity.RESULT_OK, new Intent().setData(MediaProvider.PICTURE));
        // The crop request reuses the picked uri and names an output file; the test copies the
        // picture there, doing the crop app's work.
        Intent crop = next(profile);
        assertEquals(MediaProvider.PICTURE, crop.getData());
        File cropped = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        Files.copy(picked.toPath(), cropped.toPath());
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
        waitToast("头像上传成功");
        // After the upload, the head image url contains /uploads/, and the view eventually shows
        // the 20-pixel-wide bitmap.
        assertTrue(LndApp.getAppUser().getHead_img().contains("/uploads/"));
        ImageView head = (ImageView) profile.findViewById(R.id.iv_user_head);
        waitFor(() -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 20);

        click(profile, R.id.btn_logout);
        // Confirming the logout dialog closes the profile and logs out; the menu returns to the
        // placeholder after resuming.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(profile.isFinishing());
        assertFalse(LndApp.isLoggedIn());
        main.pause().resume();
        assertEquals("登录/注册", text(menu, R.id.tv_main_item_user_name));
    }

    @Test
    public void profileWantsBothPasswordsOrNoneAndTakesCamera() throws Exception {
        // Sets the user directly, so the profile opens without the login screen.
        LndApp.setUser(register(freshMobile(), "pw1"));
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // An empty nickname plus a new password with no old password gives these two errors in
        // turn.
        type(profile, R.id.et_nickname, "");
        type(profile, R.id.et_new_password, "pw2");
        checks(profile, R.id.btn_profile_save,
                R.id.et_nickname, "请输入昵称", "nick2",
                R.id.et_old_password, "请输入原密码,不修改密码请留空!", "wrong");
        click(profile, R.id.btn_profile_save);
        waitToast("原密码错误");
        // An old password with an empty new one asks for the new password; filling in "" keeps it
        // empty.
        type(profile, R.id.et_new_password, "");
        checks(profile, R.id.btn_profile_save, R.id.et_new_password, "请输入新密码,不修改密码请留空!", "");
        // With both passwords empty, only the nickname is saved, and the toast has no password
        // note.
        type(profile, R.id.et_old_password, "");
        click(profile, R.id.btn_profile_save);
        waitToast("保存成功");
        assertEquals("nick2", LndApp.getAppUser().getNick_name());

        click(profile, R.id.tv_edit_head);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(ProfileActivity.SOURCE_CAMERA);
        Intent camera = next(profile);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera returns no data, because it writes to the file the profile named.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = next(profile);
        // The crop source is the path the profile passed to MediaProvider.call.
        assertEquals(MediaProvider.scanned, crop.getData().getPath()); // the camera's output file
    }

    /** The device's media provider: a picture's file, and scanFile (targetSdk < 30: the camera's output). */
    public static class MediaProvider extends ContentProvider {
        static final Uri PICTURE = Uri.parse("content://media/external/images/media/1");
        /**
         * Static and shared across tests; stored must be set before a query that needs a real
         * file.
         */
        static String scanned, stored;

        /**
         * Records the path it was given and always answers with PICTURE under EXTRA_STREAM.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            scanned = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, PICTURE);
            return out;
        }

        @Override
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {stored});
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
