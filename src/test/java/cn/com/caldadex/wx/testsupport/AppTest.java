package cn.com.caldadex.wx.testsupport;

import com.facebook.soloader.SoLoader;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.StandInBackend;

/**
 * Base of the Robolectric tests: the host has no native libraries, so the image library's
 * loader runs in test mode before the app starts; each test starts from the backend's seed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StandInBackend server;

    @BeforeClass
    public static void setUpHost() {
        SoLoader.setInTestMode();
    }

    @Before
    public void setUpBackend() {
        server = Backend.use();
    }
}
