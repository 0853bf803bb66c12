/*
 * Checks one Tapjoy offer-wall cycle under Robolectric. Content is not ready until the main looper
 * idles, and then the gems balance is reported to JS. Showing clears readiness until the reload
 * finishes, after which the new balance is reported. Asking for the same name again returns the
 * same instance, even with a null host, and a failed balance query is logged under the WordTrek
 * tag.
 */
package in.mellavo.common;

import com.tapjoy.Tapjoy;

import in.mellavo.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TapjoyContentTest {
    /**
     * The JS call expected after each balance update; %d takes the gems balance set just before.
     */
    private static final String BALANCE = "tapjoyObj.updateCurrencyBalance(\"{\\\"currencyName\\\":\\\"gems\\\",\\\"balance\\\":%d}\")";

    @Test
    public void offerLoadsShowsReloadsAndReportsBalance() throws Exception {
        Tapjoy.setCurrencyBalance("gems", 0);
        TapjoyContent content = TapjoyContent.get(TestHost.start(true), "offerwall");
        assertFalse(content.isContentReady());
        TestHost.idle();
        assertTrue(content.isContentReady());
        assertTrue(TestHost.evaluated(String.format(BALANCE, 0)));
        assertSame(content, TapjoyContent.get(null, "offerwall"));

        Tapjoy.setCurrencyBalance("gems", 25);
        content.showContent();
        assertFalse(content.isContentReady());
        TestHost.idle();
        assertTrue(content.isContentReady());
        assertTrue(TestHost.evaluated(String.format(BALANCE, 25)));

        new CustomCurrencyBalanceListener().onGetCurrencyBalanceResponseFailure("offline");
        assertTrue(ShadowLog.getLogsForTag("WordTrek").stream().anyMatch(l -> l.msg.endsWith("failed: offline")));
    }
}
