/*
 * Runs the activity's initComponents on a worker thread and then posts onLoadComplete to the UI
 * thread.
 */
package com.garvafen.lnrbapp.lnd;

/**
 * 在子线程执行initComponents，然后回到主线程执行onLoadComplete
 */
class ComponentsTask implements Runnable {
    private final LndActivity activity;

    ComponentsTask(LndActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.initComponents();
        // initComponents runs off the main thread, so it cannot touch views; onLoadComplete is
        // where its results reach the UI.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.onLoadComplete();
            }
        });
    }
}
