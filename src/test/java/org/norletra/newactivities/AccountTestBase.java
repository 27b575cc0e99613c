package org.norletra.newactivities;

import android.app.Activity;
import android.widget.TextView;

import com.torletor.login.QqLogin;
import com.torletor.login.SocialLoginManager;
import com.torletor.login.UserInfo;
import com.umeng.socialize.UMShareAPI;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.norletra.HostApplication;
import org.norletra.LocalServerTest;
import org.norletra.activitis.SettingsHolder;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;


/**
 * The local server for the class, and each test starting with nobody signed in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public abstract class AccountTestBase extends LocalServerTest {

    /**
     * Nobody signed in. The sign-in singletons outlive a test's application, so they are made again for this one.
     */
    @Before
    public void signedOut() throws Exception {
        for (Class<?> singleton : new Class<?>[]{SocialLoginManager.class, QqLogin.class, UMShareAPI.class}) {
            Field field = singleton.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        UserInfo.getInstance().setLoggedIn(false);
        UserInfo.getInstance().setPlatform(null);
        // the app came up through its splash, as screens expect
        SettingsHolder.getInstance().setValue(1);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
