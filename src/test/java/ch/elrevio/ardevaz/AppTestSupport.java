package ch.elrevio.ardevaz;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.PhoneAppService;

/**
 * Starts the stand-in web service on a copy of its sample data, points the JVM's HTTP proxy at it,
 * and links the app's data folder where the code names it, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
	protected Application context;
	protected File data;
	protected PhoneAppService service;

	@Before
	public void startStandIn() throws Exception {
		context = RuntimeEnvironment.getApplication();
		data = Files.createTempDirectory("phoneappservice").toFile();
		// The sample is copied into a temp folder, so tests can delete or rewrite its files
		// without touching stubs/data.
		Path sample = Paths.get("stubs/data");
		try (Stream<Path> files = Files.walk(sample)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path copy = data.toPath().resolve(sample.relativize(file).toString());
				if (Files.isDirectory(file)) Files.createDirectories(copy);
				else Files.copy(file, copy, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		service = new PhoneAppService(data);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(service.start()));

		// The parent folder of HTML_PATH becomes a link to the app's data folder, so files saved
		// under that fixed path go into the sandbox.
		Path appFolder = Paths.get(ApplConstants.HTML_PATH).getParent();
		Files.createDirectories(appFolder.getParent());
		// This removes the link an earlier test left; it throws on a non-empty directory.
		Files.deleteIfExists(appFolder);
		Files.createSymbolicLink(appFolder, Paths.get(context.getApplicationInfo().dataDir));
		// These static flags outlive a test in the same JVM, so each test resets them.
		MainActivity.bNewsStarted = false;
		MainActivity.bNewsFirstLoad = false;
	}

	@After
	public void stopStandIn() {
		service.stop();
	}

	/** Runs the main looper until the value is there (not null, not false), for up to 10 s. */
	protected static <T> T waitFor(Callable<T> value) throws Exception {
		// 500 rounds with a 20 ms sleep give the 10 s limit; idle runs the work posted to the main
		// thread each round.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T result = value.call();
			if (result != null && !Boolean.FALSE.equals(result)) return result;
			Thread.sleep(20);
		}
		fail("timed out");
		// Never reached, because fail throws; the return is there only for the method's result
		// type.
		return null;
	}

	/** A device without Wi-Fi, which has no network info for it, on connected mobile data. */
	protected void withoutWifi() {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		// A null info removes Wi-Fi, as on a device that has none.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
	}

	/** The registrations that the stand-in recorded, a line each. */
	protected String registrations() throws Exception {
		File file = new File(data, "registrations.txt");
		// A missing file means nothing has been registered yet.
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
	}
}
