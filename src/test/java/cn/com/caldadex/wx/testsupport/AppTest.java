package cn.com.caldadex.wx.testsupport;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import standin.backend.StandInBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the Robolectric tests: the host has no native libraries, so the image library's
 * loader runs in test mode before the app starts and its pipeline is restarted to decode in
 * Java; the manifest's permissions are granted as a device grants them at install; each test
 * starts from the backend's seed and ends once the requests its screens sent are answered, so
 * that no late reply reaches the next test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final AtomicInteger RUNNING = new AtomicInteger();

    /** Runs the app's io-scheduler work and counts it, so that a test can tell when none is left. */
    private static final Executor IO = task -> {
        RUNNING.incrementAndGet();
        POOL.execute(() -> {
            try {
                task.run();
            } finally {
                RUNNING.decrementAndGet();
            }
        });
    };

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
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.from(IO));
    }

    @After
    public void awaitRequests() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            while (RUNNING.get() > 0 && System.currentTimeMillis() < deadline) {
                Thread.sleep(10);
            }
        } while (!shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < deadline);
    }
}
