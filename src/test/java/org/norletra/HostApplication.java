package org.norletra;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowStatFs;

import java.time.Instant;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as Robolectric hosts it in the tests and the start command: AppApplication, on a
 * package that carries a signature as every installed package on a device does (Robolectric's
 * package has none), with a clock on today's date (Robolectric's starts on 1 Jan 1970) and free
 * room in its storage (Robolectric's StatFs reports none).
 */
public class HostApplication extends AppApplication {

    @Override
    public void onCreate() {
        PackageInfo info = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName());
        info.signatures = new Signature[]{new Signature("0102030405")};
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        // 4 GB of 4 KB blocks, half of it free
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        super.onCreate();
    }
}
