/*
 * Base activity whose onCreate runs its setup hooks in a fixed order and then starts
 * initComponents on a background thread through ComponentsTask. It also forwards clicks to
 * widgetClick and offers helpers that start activities and replace or add framework fragments.
 */
package com.garvafen.lnrbapp.lnd;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import com.garvafen.lnrbapp.utils.ViewInjector;

/**
 * Activity基类，onCreate中依次调用isFullScreen、setRootView、注入View、initData、initWidget，
 * 然后在子线程中调用initComponents，完成后在主线程调用onLoadComplete
 */
public abstract class LndActivity extends FragmentActivity implements View.OnClickListener {
    public Activity activity;
    public Activity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        context = this;
        // activity and context are set before super.onCreate, so they are already usable by any
        // code that runs during it.
        super.onCreate(savedInstanceState);
        // isFullScreen is a hook; subclasses return true to get the fullscreen window flag.
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setRootView();
        // Injection searches the decor view, so it must come after setRootView; initData and
        // initWidget can then use the injected fields.
        ViewInjector.inject(this, getWindow().getDecorView());
        initData();
        initWidget();
        // initComponents starts only after initWidget has returned.
        new Thread(new ComponentsTask(this)).start();
    }

    public boolean isFullScreen() {
        return false;
    }

    public boolean isBackEnabled() {
        return true;
    }

    public abstract void setRootView();

    public void initData() {
    }

    public void initWidget() {
    }

    /**
     * 在子线程中执行
     */
    protected void initComponents() {
    }

    /**
     * initComponents完成后在主线程执行
     */
    public void onLoadComplete() {
    }

    @Override
    public void onClick(View v) {
        // Subclasses register the activity as the click listener and handle clicks in widgetClick.
        widgetClick(v);
    }

    public void widgetClick(View v) {
    }

    public void showActivity(Activity aty, Class<?> cls) {
        showActivity(aty, cls, null);
    }

    public void showActivity(Activity aty, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(aty, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        aty.startActivity(intent);
    }

    public void openActivity(Activity aty, Intent intent) {
        aty.startActivity(intent);
    }

    /**
     * Uses the framework FragmentManager, not the support one, so only android.app.Fragment
     * instances fit here.
     */
    public void replaceFragment(int id, Fragment fragment) {
        getFragmentManager().beginTransaction().replace(id, fragment).commit();
    }

    public void addFragment(int id, Fragment fragment) {
        getFragmentManager().beginTransaction().add(id, fragment).commit();
    }
}
