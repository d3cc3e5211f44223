// Stand-in for the umeng push registration callback (service not rebuilt): only the member this app implements.
package com.umeng.message;

public interface IUmengRegisterCallback {

    /** Called on the main thread with the device token of this install. */
    void onRegistered(String deviceToken);
}
