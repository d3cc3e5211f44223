package com.garvafen.lnrbapp;

import android.content.Intent;
import android.widget.ImageView;

import com.garvafen.lnrbapp.activity.LoginActivity;
import com.garvafen.lnrbapp.activity.MainActivity;
import com.garvafen.lnrbapp.activity.StartActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @After
    public void settle() {
        TestServer.settle();
    }

    static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), StartActivity.class.getName());
    }

    @Test
    public void showsLaunchImageAndGoesOnAfterCountdownWhenRequestsFail() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        TestServer.proxyTo(closedPort);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, launcherIntent()).setup().get();
        final ShadowActivity shadow = shadowOf(activity);
        assertEquals(R.drawable.lanunch_image, shadowOf(((ImageView) ((android.view.ViewGroup) activity
                .findViewById(android.R.id.content)).getChildAt(0)).getDrawable()).getCreatedFromResId());

        TestServer.waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MainActivity.class.getCanonicalName(), next.getStringExtra(LoginActivity.EXTRA_CALLBACK_NAME));
    }
}
