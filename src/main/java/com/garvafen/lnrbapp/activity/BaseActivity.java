/*
 * Common base for the app's screens. onCreate fixes a portrait, title-less window, starts push
 * tracking and builds a swipe-back helper that findViewById also searches. The open methods route
 * content: a url link goes to openUrl or openBrowser, a subject item goes to SubjectActivity and
 * the rest go to NewsActivity, while screens that need a login are sent through LoginActivity
 * first. openUrl recognises news and subject page links, asks the content API for the item, and
 * opens the native screen on success or BrowserActivity on failure. One progress dialog is shared,
 * created lazily and released in onDestroy.
 */
package com.garvafen.lnrbapp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.kymjs.rxvolley.client.HttpParams;
import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.entity.News;
import com.garvafen.lnrbapp.entity.ShareInfo;
import com.garvafen.lnrbapp.lnd.AppInitializer;
import com.garvafen.lnrbapp.lnd.HttpClient;
import com.garvafen.lnrbapp.lnd.LndActivity;
import com.garvafen.lnrbapp.lnd.LndApp;
import com.garvafen.lnrbapp.lnd.LndCallback;
import com.garvafen.lnrbapp.utils.DialogUtils;
import com.garvafen.lnrbapp.utils.StringUtils;
import com.garvafen.lnrbapp.widget.swipeback.SwipeBackCallback;
import com.garvafen.lnrbapp.widget.swipeback.SwipeBackHelper;
import com.garvafen.lnrbapp.widget.swipeback.SwipeBackLayout;
import com.garvafen.lnrbapp.widget.swipeback.SwipeBackUtils;
import com.umeng.message.PushAgent;

import java.lang.ref.SoftReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseActivity extends LndActivity implements SwipeBackCallback {

    /**
     * Set at the start of onCreate; until then the progress dialog methods do nothing and
     * showProgressDialog returns null.
     */
    private boolean isCreated;

    /**
     * Set to null in onDestroy after its queue is emptied, so code running after that must check
     * it for null.
     */
    protected Handler handler = new ActivityHandler(this);

    protected PushAgent pushAgent;

    private SwipeBackHelper swipeBackHelper;

    private static class ActivityHandler extends Handler {
        /**
         * Holds the activity only softly, so queued messages do not keep a finished screen alive;
         * once the activity is collected, handleMessage returns at once.
         */
        private final SoftReference<BaseActivity> activityRef;

        ActivityHandler(BaseActivity activity) {
            this.activityRef = new SoftReference<BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is added, so both window settings
        // come ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        isCreated = true;
        super.onCreate(savedInstanceState);
        // Drops the saved support fragments so old fragments are not restored; screens such as
        // AwardActivity build fresh fragments in initWidget instead.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }

        // The helper must exist before onPostCreate, getSwipeBackLayout and the swipe methods run,
        // because they use it without a null check.
        swipeBackHelper = new SwipeBackHelper(this);
        swipeBackHelper.onActivityCreate();

        com.umeng.analytics.f.f(false);
        com.umeng.analytics.f.e(false);

        // Registers an app start with the push agent each time any screen is created, using the
        // inherited activity field as context.
        pushAgent = PushAgent.getInstance(activity);
        pushAgent.onAppStart();

        // 包名不是本应用时进行初始化
        if (!"com.garvafen.lnrbapp".equals(getApplication().getPackageName())) {
            AppInitializer.getInstance().init(activity);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // The helper is searched only when the normal lookup returns null and the helper exists,
        // so calls made before onCreate builds it still work.
        return v == null && swipeBackHelper != null ? swipeBackHelper.findViewById(id) : v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        // Valid only after onCreate has created the helper; the two swipe methods below depend on
        // this.
        return swipeBackHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeGestureEnabled(boolean enabled) {
        getSwipeBackLayout().setEnableGesture(enabled);
    }

    @Override
    public void scrollToFinish() {
        SwipeBackUtils.convertActivityFromTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    /**
     * context is cast to Activity, so callers must pass an activity; the comment screen gets the
     * id, type and title under news_* keys.
     */
    public void openComments(Context context, int newsId, int newsType, String newsTitle) {
        Bundle bundle = new Bundle();
        bundle.putInt("news_id", newsId);
        bundle.putInt("news_type", newsType);
        bundle.putString("news_title", newsTitle);
        showActivity((Activity) context, CommentActivity.class, bundle);
    }

    protected void launchActivity(Activity activity, Class<?> callbackClass) {
        launchActivity(activity, callbackClass, null);
    }

    /**
     * 因为有些页面要求登录状态，因此未登录时先打开登录页面，并把目标页面信息传给登录页面
     *
     * @param extras        打开页面后需要传递的Bundle数据
     */
    protected void launchActivity(Activity activity, Class<?> callbackClass, Bundle extras) {
        // When logged in, the target opens directly, with extras only when given. Otherwise
        // LoginActivity gets callback type ACTIVITY, the target's canonical class name, and the
        // extras nested under the bundle key.
        if (LndApp.isLoggedIn()) {
            if (extras != null) {
                showActivity(activity, callbackClass, extras);
            } else {
                showActivity(activity, callbackClass);
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString(LoginActivity.EXTRA_CALLBACK_TYPE, "ACTIVITY");
            bundle.putString(LoginActivity.EXTRA_CALLBACK_NAME, callbackClass.getCanonicalName());
            if (extras != null) {
                bundle.putBundle("bundle", extras);
            }
            showActivity(activity, LoginActivity.class, bundle);
        }
    }

    /**
     * 打开登录，需要一个request code，由调用者在onActivityResult中自行判断处理。
     */
    public void startLoginForResult(Activity activity, int request) {
        Bundle bundle = new Bundle();
        bundle.putString(LoginActivity.EXTRA_CALLBACK_TYPE, "METHOD");
        bundle.putInt(LoginActivity.EXTRA_CALLBACK_CODE, request);

        // Started from this activity rather than from the activity argument, so onActivityResult
        // arrives here with the same request code that was also put in the extras.
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        intent.putExtras(bundle);
        this.startActivityForResult(intent, request);
    }

    /**
     * 打开红包PacketActivity，未登录时先打开登录页面。
     *
     * @param packetId 目标红包ID
     * @param shareInfo 分享信息
     */
    public void openPacketActivity(Activity activity, int packetId, ShareInfo shareInfo) {
        // ShareInfo travels as a Serializable extra; packet_id is the key that AwardActivity
        // reads.
        Bundle bundle = new Bundle();
        bundle.putInt("packet_id", packetId);
        bundle.putSerializable("packet_share_info", shareInfo);
        launchActivity(activity, PacketActivity.class, bundle);
    }

    /**
     * 根据情况，直接打开内容
     *
     * @param linkType    1--url
     * @param link        内容类型为url时，此项为url
     * @param remoteShare 是否远程分享
     * @param shareTitle  远程分享标题
     * @param shareCover  远程分享图标
     * @param shareSummary 远程分享摘要
     */
    public void openContentWithShare(Context context, int newsId, int newsType, int subjectId, int linkType, String link,
                                     int remoteShare, String shareTitle, String shareCover, String shareSummary) {
        // For example, linkType 1 with a non-empty link takes the browser path, while linkType 1
        // with an empty link, or any other type, falls through to the subject or news branches.
        if (linkType == 1 && !StringUtils.isEmpty(link)) {
            ((BaseActivity) context).openBrowser(null, link, remoteShare, shareTitle, shareCover, shareSummary);
        } else {
            // A subject list needs both news type 2 and a positive subject id; subject_caller is
            // always 0 from here.
            if (newsType == 2 && subjectId > 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("subject_id", subjectId);
                bundle.putInt("subject_caller", 0);
                showActivity((BaseActivity) context, SubjectActivity.class, bundle);
            } else {
                // Passes type 1 whatever newsType is, so a type 2 item without a subject id opens
                // as type 1 news.
                openNewsItem(context, newsId, 1 , linkType, link);
            }
        }
    }

    /**
     * 根据类型直接打开内容
     *
     * @param linkType 1--url
     * @param link 内容类型为url时，此项为url
     */
    public void openContentByType(Context context, int newsId, int newsType, int subjectId, int linkType, String link) {
        // Routes like openContentWithShare, except that url links go to openUrl and no share data
        // is passed.
        if (linkType == 1 && !StringUtils.isEmpty(link)) {
            ((BaseActivity) context).openUrl(null, link);
        } else {
            if (newsType == 2 && subjectId > 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("subject_id", subjectId);
                bundle.putInt("subject_caller", 0);
                showActivity((BaseActivity) context, SubjectActivity.class, bundle);
            } else {
                openNewsItem(context, newsId, 1, linkType, link);
            }
        }
    }

    /**
     * 打开新闻
     *
     * @param linkType 1--url
     * @param link 内容类型为url时，此项为url
     * @param remoteShare 是否远程分享
     * @param shareTitle  远程分享标题
     * @param shareCover  远程分享图标
     * @param shareSummary 远程分享摘要
     */
    public void openNewsWithUrl(Context context, int newsId, int newstype, int linkType, String link,
                                int remoteShare, String shareTitle, String shareCover, String shareSummary) {
        if (linkType == 1 && !StringUtils.isEmpty(link)) {
            ((BaseActivity) context).openBrowser(null, link, remoteShare, shareTitle, shareCover, shareSummary);
        } else {
            int type = newstype;
            // Types other than 1 and 2 become 1; for example newstype 5 opens NewsActivity with
            // news_type 1.
            if (!(newstype == 1 || newstype == 2))
                type = 1;
            Bundle bundle = new Bundle();
            bundle.putInt("news_id", newsId);
            bundle.putInt("news_type", type);
            showActivity((BaseActivity) context, NewsActivity.class, bundle);
        }
    }

    public void openNewsItem(Context context, int newsId, int type, int linkType, String link) {
        // Also called directly; a url link here goes through openUrl's news and subject matching
        // instead of straight to the browser.
        if (linkType == 1 && !StringUtils.isEmpty(link)) {
            ((BaseActivity) context).openUrl(null, link);
        } else {
            if (!(type == 1 || type == 2))
                type = 1;
            Bundle bundle = new Bundle();
            bundle.putInt("news_id", newsId);
            bundle.putInt("news_type", type);
            showActivity((BaseActivity) context, NewsActivity.class, bundle);
        }
    }

    /**
     * 打开网页
     */
    public void openBrowser(String title, String link,
                            int remoteShare, String shareTitle, String shareCover, String shareSummary) {
        // The share-enabled browser is used only when remoteShare is non-zero and a share title
        // exists; otherwise openUrl takes the link, drops the share data and may open a native
        // screen.
        if (remoteShare != 0 && !StringUtils.isEmpty(shareTitle)) {
            Intent intent = new Intent(activity, BrowserActivity.class);
            intent.putExtra("browser_title", title);
            intent.putExtra("browser_url", link);
            intent.putExtra("browser_remote_share", remoteShare);
            intent.putExtra("browser_share_title", shareTitle);
            intent.putExtra("browser_share_cover", shareCover);
            intent.putExtra("browser_share_summary", shareSummary);
            openActivity(activity, intent);
        } else {
            openUrl(title, link);
        }
    }

    /**
     * 根据url打开页面，目前逻辑中不考虑远程分享
     */
    public void openUrl(String title, String url) {

        // 正则匹配，查看链接是新闻还是专题
        Pattern pattern_news = Pattern.compile("http://m\\.news\\.example/(\\d+)\\.html", Pattern.CASE_INSENSITIVE);
        Pattern pattern_subject = Pattern.compile("http://m\\.news\\.example/subject/(\\d+)\\.html", Pattern.CASE_INSENSITIVE);

        Matcher matcher_news = pattern_news.matcher(url);
        Matcher matcher_subject = pattern_subject.matcher(url);
        if (matcher_news.find()) {
            // An id too long for an int, for example ten nines, makes Integer.valueOf throw before
            // any request is sent.
            requestContent(1, Integer.valueOf(matcher_news.group(1)), new NewsLinkCallback(this, matcher_news));
        } else if (matcher_subject.find()) {
            requestContent(2, Integer.valueOf(matcher_subject.group(1)), new SubjectLinkCallback(this, matcher_subject));
        } else {
            Intent intent = new Intent(activity, BrowserActivity.class);
            intent.putExtra("browser_title", title);
            intent.putExtra("browser_url", url);
            openActivity(activity, intent);
        }
    }

    /**
     * Type 2 queries the subject endpoint and any other type the news endpoint; both replies are
     * parsed as News and sent with the common params plus id.
     */
    private void requestContent(int type, int id, final ContentCallback callback) {
        String url = type == 2 ? "http://api.news.example/index.php/subject/get_content"
                : "http://api.news.example/index.php/news/get_content";
        HttpParams params = new HttpParams();
        LndApp.addCommonParams(params);

        params.put("id", id);

        new HttpClient<News>().get(url, params,
                new ContentRequestCallback(this, activity,
                        News.class, callback));
    }

    /**
     * Gets the outcome of a content lookup; ContentRequestCallback turns each server reply or
     * network error into one of these two calls.
     */
    private interface ContentCallback {
        void onSuccess(News.NewsInfo newsInfo);
        void onFailure(int errorNo, String strMsg);
    }

    /**
     * Hands the content of a News reply to a ContentCallback; a reply with a non-zero code or no
     * info counts as a failure.
     */
    private static class ContentRequestCallback extends LndCallback<News> {
        private final ContentCallback callback;

        ContentRequestCallback(BaseActivity activity, Context context, Class<News> clazz, ContentCallback callback) {
            super(context, clazz);
            this.callback = callback;
        }

        @Override
        public void onSuccess(News result) {
            if (result.getCode() == 0 && result.getInfo() != null) {
                callback.onSuccess(result.getInfo());
            } else {
                callback.onFailure(result.getCode(), result.getMessage());
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // The base error handling runs first, and then the content callback is told.
            super.onFailure(errorNo, strMsg);
            callback.onFailure(errorNo, strMsg);
        }
    }

    /**
     * 新闻链接：内容存在时打开NewsActivity，否则在BrowserActivity中打开链接
     */
    private static class NewsLinkCallback implements ContentCallback {
        private final BaseActivity activity;
        /**
         * The match for the opened url: group(1) is the news id, and group(0) is the matched text
         * that the browser reopens on failure.
         */
        private final Matcher matcher;

        NewsLinkCallback(BaseActivity activity, Matcher matcher) {
            this.activity = activity;
            this.matcher = matcher;
        }

        @Override
        public void onSuccess(News.NewsInfo newsInfo) {
            Bundle bundle = new Bundle();
            // Takes the id from the link; newsInfo is not read, because ContentRequestCallback has
            // already required it to be present.
            bundle.putInt(NewsActivity.EXTRA_NEWS_ID, Integer.valueOf(matcher.group(1)));
            bundle.putInt(NewsActivity.EXTRA_NEWS_TYPE, 1);
            activity.showActivity(activity, NewsActivity.class, bundle);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // group(0) is only the text the pattern matched, so characters of the url outside the
            // match are not passed on.
            activity.openLinkInBrowser(matcher.group(0));
        }
    }

    /**
     * 专题链接：内容存在时打开SubjectActivity，否则在BrowserActivity中打开链接
     */
    private static class SubjectLinkCallback implements ContentCallback {
        private final BaseActivity activity;
        private final Matcher matcher;

        SubjectLinkCallback(BaseActivity activity, Matcher matcher) {
            this.activity = activity;
            this.matcher = matcher;
        }

        @Override
        public void onSuccess(News.NewsInfo newsInfo) {
            Bundle bundle = new Bundle();
            bundle.putInt("subject_id", Integer.valueOf(matcher.group(1)));
            bundle.putInt("subject_caller", 0);
            activity.showActivity(activity, SubjectActivity.class, bundle);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            activity.openLinkInBrowser(matcher.group(0));
        }
    }

    /**
     * Sends the bare url without title or share extras, so BrowserActivity shows the app name as
     * its title.
     */
    private void openLinkInBrowser(String url) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("browser_url", url);
        openActivity(activity, intent);
    }

    public void dismissProgressDialog() {
        // Does nothing before onCreate; otherwise the dialog is dismissed and dropped, so the next
        // show creates a new one.
        if (isCreated) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    public ProgressDialog showLoadingDialog() {
        return showProgressDialog(R.string.data_loading);
    }

    public ProgressDialog showProgressDialog(int messageId) {
        return showProgressDialog(getString(messageId));
    }

    public ProgressDialog showProgressDialog(String message) {
        // Returns null before onCreate or when DialogUtils gives no dialog. Otherwise one dialog
        // is reused: two calls with different messages show a single dialog that carries the
        // second message.
        ProgressDialog dialog = null;
        if (isCreated) {
            if (progressDialog == null) {
                progressDialog = DialogUtils.createProgressDialog(this, message);
            }

            if (progressDialog != null) {
                progressDialog.setMessage(message);
                progressDialog.show();
            }

            dialog = progressDialog;
        }

        return dialog;
    }

    /**
     * Changes the text only of a dialog that already exists; it never creates one.
     */
    public void updateProgressMessage(String message) {
        if (isCreated) {
            if (progressDialog != null) {
                progressDialog.setMessage(message);
            }
        }
    }

    /**
     * Shared by all the dialog methods; null means that no dialog currently exists.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is released along with the activity; all queued messages and callbacks are
        // removed before the handler is set to null.
        dismissProgressDialog();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

}
