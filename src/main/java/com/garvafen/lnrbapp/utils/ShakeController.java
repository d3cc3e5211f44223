/*
 * Runs one prize draw per shake: requestResult posts the draw with the common params, the packet
 * id and the device id, and DrawResultCallback reports the outcome to ShakeListener. The drawing
 * flag, shared with the callback, blocks new draws until an error or reset clears it.
 */
package com.garvafen.lnrbapp.utils;

import android.app.Activity;

import com.garvafen.lnrbapp.entity.Packet;
import com.garvafen.lnrbapp.lnd.HttpClient;
import com.garvafen.lnrbapp.lnd.LndApp;
import com.kymjs.rxvolley.client.HttpParams;

/**
 * 摇摇乐抽奖控制：每次摇动请求一次抽奖，结果交给ShakeListener，reset后才能再次抽奖
 */
public class ShakeController {
    public static final String DRAW_URL = "http://api.newsapp.example/index.php/choujiang/draw";

    /**
     * 抽奖结果回调
     */
    public interface ShakeListener {
        void onResult(Packet packet);

        void onFailure(String message);

        void onReset();
    }

    private Activity activity;
    private int packetId;
    /**
     * Package-private so that DrawResultCallback can reach the listener and the drawing flag.
     */
    ShakeListener listener;
    /** 正在抽奖或已有结果时为true */
    boolean drawing = false;

    public ShakeController(Activity activity, int packetId, ShakeListener listener) {
        this.activity = activity;
        this.packetId = packetId;
        this.listener = listener;
    }

    /**
     * 请求抽奖，正在抽奖时不再请求
     */
    public void requestResult() {
        // Shakes that come while a request is open or a result is shown are dropped, so no
        // duplicate draw is sent.
        if (drawing) {
            return;
        }
        drawing = true;
        HttpParams params = new HttpParams();
        LndApp.addCommonParams(params);
        params.put("id", packetId);
        // imei is the ANDROID_ID value returned by LndApp.getImei.
        params.put("imei", LndApp.instance.getImei());
        new HttpClient<Packet>().request(DRAW_URL, params, new DrawResultCallback(this, activity, Packet.class));
    }

    /**
     * 再摇一次
     */
    public void reset() {
        drawing = false;
        // The flag is cleared before onReset, so the listener can accept a new shake at once.
        listener.onReset();
    }
}
