/*
 * Adds a shared title bar to BaseActivity. After the base initWidget it looks up the bar's views
 * by id, routes clicks on the left and right images through widgetClick to onLeftClick and
 * onRightClick, and then passes all five views to setupTitleBar. Subclasses customise the bar by
 * overriding setupTitleBar and the two click hooks, whose defaults only log.
 */
package com.garvafen.lnrbapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvafen.lnrbapp.R;
import com.garvafen.lnrbapp.lnd.Logger;

public abstract class BaseTitleActivity extends BaseActivity {
    /**
     * 左侧按钮
     */
    public ImageView leftButton;
    /**
     * 右侧按钮
     */
    public ImageView rightButton;
    /**
     * 标题栏文字
     */
    public TextView titleText;

    /**
     * 标题栏
     */
    public RelativeLayout titleBar;

    /**
     * 标题栏图标
     */
    public ImageView centerIcon;

    @Override
    public void initWidget() {
        super.initWidget();
        initTitleBar();
    }

    /**
     * 初始化RootTitleBarView
     */
    protected void initTitleBar() {
        // The layout set in setRootView must contain these ids; a missing left or right image
        // makes the setOnClickListener calls below fail.
        titleBar = (RelativeLayout) findViewById(R.id.rl_titlebar_layout);
        leftButton = (ImageView) findViewById(R.id.iv_titlebar_left);
        titleText = (TextView) findViewById(R.id.tv_titlebar_center);
        centerIcon = (ImageView) findViewById(R.id.iv_titlebar_center);
        rightButton = (ImageView) findViewById(R.id.iv_titlebar_right);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // Called last, so an override may replace the click listeners set just above, as
        // BrowserActivity does for the right button.
        setupTitleBar(leftButton, rightButton, titleText, centerIcon, titleBar);

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        // The base widgetClick has already run; any other id falls through.
        switch (v.getId()) {
            case R.id.iv_titlebar_left:
                onLeftClick();
                break;

            case R.id.iv_titlebar_right:
                onRightClick();
                break;
            default:
                break;
        }
    }

    /**
     * 标题栏左边按钮点击事件
     */
    protected void onLeftClick() {
        Logger.log("click title left widget");
    }

    /**
     * 标题栏右边按钮点击事件
     */
    protected void onRightClick() {
        Logger.log("click title right widget");
    }
    /**
     * 初始化RootTitleBarView<br>
     * 可以按需重写
     *
     * @param leftButton
     * @param rightButton
     * @param titleText
     * @param centerIcon
     * @param titleBarLayout
     */
    protected void setupTitleBar(ImageView leftButton, ImageView rightButton,
                                 TextView titleText, ImageView centerIcon, RelativeLayout titleBarLayout) {

    }


}
