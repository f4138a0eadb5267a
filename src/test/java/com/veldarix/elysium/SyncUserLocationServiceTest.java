package com.veldarix.elysium;

import static com.veldarix.elysium.Start.deliver;
import static com.veldarix.elysium.Start.fix;
import static com.veldarix.elysium.Start.preferences;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.Location;
import android.util.Log;
import java.io.IOException;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import stubs.StackMobStub;

@RunWith(RobolectricTestRunner.class)
public class SyncUserLocationServiceTest {

    private static StackMobStub stackMobForUser7() throws IOException {
        StackMobStub stackMob = new StackMobStub(0);
        // Port 0 lets the system pick a free port, which is read back here to build the URL;
        // userid 7 is why the bodies are looked up under "7".
        preferences().edit().putString("stackmob_url", "http://127.0.0.1:" + stackMob.server.getAddress().getPort() + "/")
                .putLong("userid", 7).commit();
        return stackMob;
    }

    @Test
    public void fixIsBroadcastAndPutToStackMob() throws Exception {
        StackMobStub stackMob = stackMobForUser7();
        List<Intent> broadcasts = deliver(fix(37.8, -122.4));
        // The PUT has completed by the time deliver returns, so the server can be stopped before
        // checking what it recorded.
        stackMob.server.stop(0);
        assertEquals("{\"location\":{\"lon\":-122.4,\"lat\":37.8}}", stackMob.bodies.get("7"));
        assertEquals(Start.app().getString(R.string.stackmob_api_key_prod), stackMob.apiKeys.get("7"));
        assertEquals("com.veldarix.elysium.android.action.broadcast", broadcasts.get(0).getAction());
        assertEquals(37.8, ((Location) broadcasts.get(0).getParcelableExtra("location")).getLatitude(), 0);
    }

    @Test
    public void noFixSendsNothingAndStackMobDownOnlyLogs() throws Exception {
        StackMobStub stackMob = stackMobForUser7();
        assertTrue(deliver(null).isEmpty());
        // Stopping the server makes the next delivery's PUT fail.
        stackMob.server.stop(0);
        assertTrue(stackMob.bodies.isEmpty());

        assertEquals(1, deliver(fix(37.8, -122.4)).size());
        // The count of 1 holds no broadcast from the earlier null delivery, and the second log
        // entry under the service's tag must be an error.
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("SyncUserLocationService").get(1).type);
    }
}
