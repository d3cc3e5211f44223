/*
 * Side menu fragment that shows the signed-in user's name and avatar and a set of menu rows whose
 * clicks are forwarded to the hosting activity through MainActionListener. Views are bound through
 * the @ViewInject fields, and the rows marked click = true are routed through onViewClick.
 * onResume refreshes the user block on every resume but runs the status check only the first time.
 * The callback used for that check is created in initView and reused by the matching menu button.
 */
package com.garvafen.lnrbapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.callback.UberCallback;
import com.garvafen.lnrbapp.annotation.ViewInject;
import com.garvafen.lnrbapp.lnd.LndApp;
import com.garvafen.lnrbapp.lnd.LndFragment;
import com.garvafen.lnrbapp.lnd.MainActionListener;
import com.garvafen.lnrbapp.utils.StringUtils;
import com.garvafen.lnrbapp.utils.UberUtil;

public class RightFragment extends LndFragment {

    @ViewInject(id = R.id.iv_main_item_user_head, click = false)
    protected ImageView avatarView;
    @ViewInject(id = R.id.tv_main_item_user_name, click = false)
    protected TextView nameView;
    @ViewInject(id = R.id.ll_main_item_user_info, click = true)
    protected LinearLayout userInfoLayout;

    @ViewInject(id = R.id.rl_main_menu_clean_cache, click = true)
    protected RelativeLayout cleanCacheLayout;
    @ViewInject(id = R.id.rl_main_menu_my_favorite, click = true)
    protected RelativeLayout favoriteLayout;
    @ViewInject(id = R.id.rl_main_menu_search, click = true)
    protected RelativeLayout searchLayout;
    @ViewInject(id = R.id.rl_main_menu_setting, click = true)
    protected RelativeLayout settingLayout;
    @ViewInject(id = R.id.rl_main_menu_fontsize, click = true)
    protected RelativeLayout fontSizeLayout;

    @ViewInject(id = R.id.iv_main_fragment_uber, click = true)
    protected ImageView uberView;

    /**
     * Guards checkUberStatus so it runs on the first onResume only, not on every return to the
     * fragment.
     */
    private boolean firstResume = true;

    private UberCallback uberCallback;

    /**
     * Set in onAttach only when the activity implements MainActionListener, and cleared in
     * onDetach.
     */
    private MainActionListener listener;

    public static final String  NAV_BUTTON_URL = "http://videocdn.news.example/resource/rightNavActivityButton.png";

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_right, null);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        rootView.setOnTouchListener(new RightTouchListener(this));
        // Created here, before any onResume, so the first status check and later button clicks
        // share one callback instance.
        uberCallback = new RightUberCallback(this);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the user's nickname when logged in, otherwise a login/register prompt label.
        if (LndApp.isLoggedIn()) {
            nameView.setText(LndApp.getAppUser().getNick_name());
        } else {
            nameView.setText("登录/注册");
        }

        // The user's head image is used only when logged in and the value is non-empty; otherwise
        // the bundled user_r drawable is set.
        if (LndApp.isLoggedIn() && !StringUtils.isEmpty(LndApp.getAppUser().getHead_img())) {
            new com.kymjs.a.a.a.a.a_2().a(LndApp.getAppUser().getHead_img()).a(avatarView).b();
        } else {
            avatarView.setImageResource(R.drawable.user_r);
        }
        if (firstResume) {
            firstResume = false;
            checkUberStatus();

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainActionListener) {
            listener = (MainActionListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        view.getId();
        // Each clickable view id maps to one MainActionListener method; the last button also
        // passes the shared uberCallback.
        switch (view.getId()) {
            case R.id.ll_main_item_user_info:
                listener.openProfile();
                break;
            case R.id.rl_main_menu_clean_cache:
                listener.clearCache();
                break;
            case R.id.rl_main_menu_my_favorite:
                listener.openFavorite();
                break;
            case R.id.rl_main_menu_search:
                listener.openSearch();
                break;
            case R.id.rl_main_menu_setting:
                listener.openSettings();
                break;
            case R.id.rl_main_menu_fontsize:
                listener.onFontSize();
                break;
            case R.id.iv_main_fragment_uber:
                listener.onUberClick(uberCallback);
                break;

            default:
                break;
        }
    }

    /**
     * Calls UberUtil.getUberStatus with the host activity, the shared callback and the flag true.
     */
    public void checkUberStatus() {
        UberUtil.getUberStatus(getActivity(), uberCallback, true);
    }
}
