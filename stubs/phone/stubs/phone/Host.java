/*
 * Stand-in of what the phone and the outside world give the app when the start command or a test
 * runs it: the server stand-in on a free 127.0.0.1 port with the remote config pointed at it, the
 * Play Store's billing service, WhatsApp (see WhatsApp), and the user's yes to the app's
 * permissions. It does none of the app's work.
 */
package stubs.phone;

import android.app.Application;
import android.content.pm.PackageManager;

import com.android.vending.billing.PlayBillingService;

import java.io.File;
import java.io.IOException;

import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

public class Host {

    private static StubServer server;
    private static WhatsApp whatsApp;

    /**
     * Starts the server stand-in (data in the folder of -Dserver.data) and registers the billing
     * service, once: a test may start it before the phone boots, to put data on the server first.
     */
    public static void start(Application app) throws IOException {
        if (server != null) return;
        File data = new File(System.getProperty("server.data", "target/server-data"));
        server = StubServer.start(data);
        server.writeRemoteConfig(new File(data, "remote_config.properties"));
        PlayBillingService.register(app);
        whatsApp = WhatsApp.install(app);
        // The user allows every permission the app asks for.
        try {
            // All are granted at once, even the dangerous ones that Android asks the user for at
            // run time.
            shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("server stand-in: " + server.url() + " (data in " + data + ")");
    }

    /** The running server stand-in. */
    public static StubServer server() {
        return server;
    }

    /** WhatsApp's stand-in, installed on the phone. */
    public static WhatsApp whatsApp() {
        return whatsApp;
    }

    public static void stop() {
        if (server != null) server.stop();
        server = null;
    }
}
