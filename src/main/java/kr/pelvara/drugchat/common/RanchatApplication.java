/*
 * Application subclass that sets up crash reporting, the shared Common context, preferences, file
 * and version helpers, and the ad SDK once per process start. It also registers a single
 * lifecycle-callback object whose state answers the foreground and background queries.
 */
package kr.pelvara.drugchat.common;

import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;

import io.fabric.sdk.android.Fabric;

import kr.pelvara.drugchat.utils.FileUtils;
import kr.pelvara.drugchat.utils.SrPreference;
import kr.pelvara.drugchat.utils.VersionUtils;

public class RanchatApplication extends MultiDexApplication {

    /**
     * One instance is kept in a field because onCreate registers it and isForeground reads from
     * it, so both must use the same object.
     */
    private RanchatLifecycleCallbacks callback = new RanchatLifecycleCallbacks();

    @Override
    public void onCreate() {
        super.onCreate();

        // 크래시 리포트
        Fabric.with(this, new Crashlytics());

        // 공용적으로 사용됨
        Common.initialize(this);

        // 쉐어드 프리퍼런스
        SrPreference.initialize();

        // 파일 초기화
        FileUtils.initialize();

        // 버전 초기화
        VersionUtils.initialize();

        // 공용 콜백
        registerActivityLifecycleCallbacks(callback);

        // 광고 초기화
        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");
    }

    /**
     * Delegates to the registered callbacks, so it reflects activity events only once onCreate has
     * registered them.
     */
    public boolean isForeground() {
        return callback.isForeground();
    }

    /**
     * The plain negation of isForeground, so any state not counted as foreground reads as
     * background.
     */
    public boolean isBackground() {
        return !isForeground();
    }
}
