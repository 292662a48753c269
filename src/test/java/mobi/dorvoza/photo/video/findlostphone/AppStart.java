package mobi.dorvoza.photo.video.findlostphone;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.WebStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, run by its own command (see README), not by the test run: starts the web
 * stand-in, launches the manifest's LAUNCHER activity as a phone's launcher does, follows the activities and services the
 * app itself starts and saves a PNG of each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The web server is started before anything in the app runs.
        WebStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        // The phone's user allows what the app asks for, and its GPS has a fix.
        Phone.grantPermissions();
        // The first fix is given before launch, so the first screen already has a location.
        Phone.gpsFix(40.7128, -74.0060);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        List<Intent> queue = new ArrayList<>();
        // The first LAUNCHER match is used; get(0) throws if the manifest declares none.
        queue.add(launcher.setClassName(app, found.get(0).activityInfo.name));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Screens are visited breadth-first, at most 12; the loop also stops when no new screen
        // was started.
        for (int n = 1; !queue.isEmpty() && n <= 12; n++) {
            Intent intent = queue.remove(0);
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives the activity through create, start and resume.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Robolectric only records startService, so each started service is created and run
            // here by hand.
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
                Class<? extends Service> serviceType = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(serviceType, service).create().startCommand(0, 1);
            }
            settle();
            // A second fix, stamped with the later clock, reaches location requests made while the
            // screen started.
            Phone.gpsFix(40.7128, -74.0060);
            settle();
            save(activity, new File(dir, String.format("%02d-%s.png", n, type.getSimpleName())));
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                // Implicit intents such as share choosers have no component, and other packages'
                // activities are skipped.
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    queue.add(next);
                }
            }
        }
        WebStandIn.stop();
    }

    /** Lets five seconds pass, on the clock and for real, so what the app's network calls post back runs. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View v = activity.getWindow().getDecorView();
        // The minimum of 1 keeps createBitmap from throwing when the view was never laid out.
        Bitmap bm = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bm));
        FileOutputStream out = new FileOutputStream(file);
        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen: " + file);
    }
}
