/*
 * Contract for a self-advancing pager. Callers tune scroll timing and the page layout, then drive
 * automatic turning directly or through setState. releaseHandler drops the handler behind the
 * automatic turns.
 */
package com.garvafen.lnrbapp.widget.loopview;

/**
 * Controls of a looping pager view.
 */
public interface LoopControl {

    /**
     * Duration in ms of one page scroll.
     */
    void setScrollDuration(long duration);

    /**
     * Delay in ms between two automatic page turns.
     */
    void setInterval(long interval);

    void startAutoScroll();

    /**
     * Restarts the automatic page turns after delay ms.
     */
    void resumeAutoScroll(long delay);

    void pauseAutoScroll();

    /**
     * Drops the handler that drives the automatic page turns.
     */
    void releaseHandler();

    /**
     * Loading state of the host page: 3 runs the automatic page turns, any other state pauses them.
     */
    void setState(int state);

    /**
     * Layout resource of one loop page.
     */
    void setLoopLayout(int layoutRes);
}
