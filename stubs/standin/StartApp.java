package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.cmcm.screenoff.ScreenOffActivity;
import com.cmcm.screenoff.ScreenOffApplication;
import com.cmcm.screenoff.ScreenOffDeviceAdminReceiver;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the device that hosts the app: Robolectric creates ScreenOffApplication from the
 * manifest and launches ScreenOffActivity twice, before and after the user makes the app device
 * admin, while StatsServer serves the stats host; prints what the server received.
 * Started by `mvn test -Dtest=StartApp`; the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StatsServer server = new StatsServer(80);
		try {
			ScreenOffApplication app = ScreenOffApplication.getInstance();
			launch(app);
			System.out.println("started: " + shadowOf(app).getNextStartedActivity());
			DevicePolicyManager manager = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
			shadowOf(manager).setActiveAdmin(new ComponentName(app, ScreenOffDeviceAdminReceiver.class));
			launch(app);
			for (String query : server.getQueries()) {
				System.out.println("stats server received: " + query);
			}
		} finally {
			server.stop();
		}
	}

	private static void launch(ScreenOffApplication app) throws Exception {
		Robolectric.buildActivity(ScreenOffActivity.class).setup();
		ExecutorService executor = ReflectionHelpers.getField(app.getRequestSender(), "executor");
		executor.submit(() -> { }).get(30, TimeUnit.SECONDS);
	}
}
