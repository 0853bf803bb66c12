/*
 * Checks that the launcher loads runtime settings from wf_runtime.json at start. psciMaxRv2,
 * absent from the file, reads as 1.
 */
package in.mellavo;

import in.mellavo.common.PSRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void launcherStartsAndReadsRuntimeSettingsFromLocalStorage() throws Exception {
        // Written before start() so the launcher finds it when it starts up.
        TestHost.write("wf_runtime.json", "{\"rawRuntime\":{\"psciMinRRT\":7,\"psciName\":\"x\"}}");
        TestHost.start(true);
        assertEquals(7, PSRuntime.getRawRuntimeInt("psciMinRRT"));
        assertEquals("x", PSRuntime.getRawRuntimeString("psciName"));
        assertEquals(1, PSRuntime.getRawRuntimeInt("psciMaxRv2"));
    }
}
