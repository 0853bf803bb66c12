package in.mellavo;

import android.content.Context;

import in.mellavo.common.PSRuntime;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void launcherStartsAndReadsRuntimeSettingsFromLocalStorage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Files.write(new File(app.getFilesDir(), "wf_runtime.json").toPath(),
                "{\"rawRuntime\":{\"psciMinRRT\":7,\"psciName\":\"x\"}}".getBytes());
        Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals(7, PSRuntime.getRawRuntimeInt("psciMinRRT"));
        assertEquals("x", PSRuntime.getRawRuntimeString("psciName"));
        assertEquals(1, PSRuntime.getRawRuntimeInt("psciMaxRv2"));
    }
}
