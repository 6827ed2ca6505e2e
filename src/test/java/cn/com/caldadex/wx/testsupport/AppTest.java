package cn.com.caldadex.wx.testsupport;

import android.app.Application;
import android.content.pm.PackageManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.StandInBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the Robolectric tests: the host has no native libraries, so the image library's
 * loader runs in test mode before the app starts and its pipeline is restarted to decode in
 * Java; the manifest's permissions are granted as a device grants them at install; each test
 * starts from the backend's seed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StandInBackend server;

    @BeforeClass
    public static void setUpHost() {
        SoLoader.setInTestMode();
    }

    @Before
    public void setUpBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Fresco.shutDown();
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).experiment().setNativeCodeDisabled(true).build());
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        server = Backend.use();
    }
}
