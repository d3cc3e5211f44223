/*
 * Base fragment that builds its content view through createContentView and binds annotated views
 * with ViewInjector. It then calls onPreInit and initView, in that order, before starting a
 * BackgroundTask thread. Each lifecycle callback records a state number and reports it through
 * onStateChanged. A static Handler holding a soft reference to the fragment runs the stored
 * callback, which calls onReady, when it receives MSG_CALLBACK. onDestroy clears that callback and
 * drops any pending messages.
 */
package com.garvafen.lnrbapp.lnd;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvafen.lnrbapp.b.LifecycleListener;
import com.garvafen.lnrbapp.utils.ViewInjector;

import java.lang.ref.SoftReference;

public abstract class LndFragment extends Fragment  implements View.OnClickListener, LifecycleListener{
    public static final int MSG_CALLBACK = 225809;

    /**
     * A static nested handler with only a soft reference, so a queued message does not keep a
     * destroyed fragment strongly reachable.
     */
    FragmentHandler handler = new FragmentHandler(this);
    protected View contentView;

    /**
     * Null until initCallback runs, and null again after onDestroy.
     */
    private Callback callback;

    // 0 = destroyed, 1 = paused, 2 = stopped, 3 = resumed
    private int state = 0;


    private static class FragmentHandler extends Handler {
        private final SoftReference<LndFragment> fragmentRef;

        FragmentHandler(LndFragment fragment) {
            fragmentRef = new SoftReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            LndFragment fragment = fragmentRef.get();
            switch (msg.what) {
                case MSG_CALLBACK:
                    // If the fragment has been reclaimed, the message is dropped.
                    if (fragment != null) {
                        fragment.callback.run();
                    }
                    break;
            }
        }
    }

    @Override
    public void initCallback() {
        callback = new FragmentCallback(this);
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onPreInit() {

    }

    @Override
    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = createContentView(inflater, container, savedInstanceState);
        // Injection happens before onPreInit and initView, so both can use the @ViewInject fields.
        ViewInjector.inject(this, contentView);
        onPreInit();
        initView(contentView);
        // A new thread is started every time the view is created.
        new Thread(new BackgroundTask(this)).start();
        return contentView;
    }

    @Override
    public void initView(View rootView) {
    }

    @Override
    public void onViewClick(View view) {
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    protected <T extends View> T findView(int viewId) {
        return (T) contentView.findViewById(viewId);
    }

    /**
     * With needBindClickEvent true, clicks on the view go to onClick and then to onViewClick.
     */
    protected <T extends View> T findViewAndBind(int viewId, boolean needBindClickEvent) {
        View view = contentView.findViewById(viewId);
        if (needBindClickEvent) {
            view.setOnClickListener(this);
        }
        return (T) view;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.state = 3;
        onStateChanged(this.state);
        Logger.logTag(this.getClass().getName(), "---------onResume ");
    }

    @Override
    public void onPause() {
        super.onPause();
        this.state = 1;
        onStateChanged(this.state);
        Logger.logTag(this.getClass().getName(), "---------onPause ");
    }

    @Override
    public void onStop() {
        super.onStop();
        this.state = 2;
        onStateChanged(this.state);
        Logger.logTag(this.getClass().getName(), "---------onStop ");
    }

    @Override
    public void onDestroy() {
        // The state is reported before super.onDestroy; then the callback and handler are
        // released, and removeCallbacksAndMessages(null) clears every queued message and runnable.
        this.state = 0;
        onStateChanged(this.state);
        Logger.logTag(this.getClass().getName(), "---------onDestroy ");
        super.onDestroy();
        callback = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onStateChanged(int state) {

    }

    private interface Callback {
        void run();
    }

    private static class FragmentCallback implements Callback {
        private final LndFragment fragment;

        FragmentCallback(LndFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            fragment.onReady();
        }
    }
}
