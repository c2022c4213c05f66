/*
 * main sets system properties and runs Screens through JUnitCore, so the walk runs inside
 * Robolectric's runner; the exit status is 0 only if that test passed. Screens.start seeds the
 * device and starts both servers from one JSON data set. It then loops: build the activity named
 * by the current intent, drain the main looper, print and draw the screen, and wait for the next
 * started activity. The servers are stopped in finally, however the loop ends.
 */
package ar.com.dratania.hq64;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import standin.api.AffiliationApiServer;
import standin.dispatch.DispatchServer;

/**
 * Starts the program the way a user does, in its host here, Robolectric: App is created from the
 * manifest, the launcher activity is launched, and each activity it starts is followed in turn.
 * For each screen it prints the title and the visible texts (a shown dialog's too), and writes a
 * PNG of it to the directory given as argument where Robolectric's native graphics can draw (Linux
 * x86-64, macOS, Windows). The stand-in servers run meanwhile: the affiliation API on the port
 * of the affiliation_domain setting, and the dispatch server whose address that API hands out.
 * Run it with the command in the README.
 */
public class StartApp {

    private static final int MAX_SCREENS = 8;
    /**
     * Looper time allowed per screen, spent in 100 ms steps by waitForStartedActivity.
     */
    private static final long WAIT_MILLIS = 10000;
    /**
     * Lenient JSON with unquoted keys and single quotes, which Gson's JsonParser accepts; both
     * servers are built from the same parsed object.
     */
    private static final String API_DATA = "{auth:{user:'YOUR_API_USER',password:'YOUR_API_PASSWORD'},"
            + "main:{name:'Central'},update:{appBundle:'105',forceUpdate:false},"
            + "companies:[{id:1,name:'Remises Sur',moduloDespacho:true}],"
            + "affiliations:{'30123456':[{id:1,movil:'12',alias:'M012',affiliated:2,enabled:true,free:true}]}}";

    public static void main(String[] args) {
        // A system property reaches the screens, which run in Robolectric's own class loader.
        System.setProperty("start.png.directory", args.length > 0 ? args[0] : "target/start");
        // Native graphics is chosen on every OS except Linux on an arch other than amd64 or
        // x86_64. Linux aarch64, for example, gets LEGACY, and show then writes no PNGs.
        String os = System.getProperty("os.name").toLowerCase(Locale.ROOT);
        String arch = System.getProperty("os.arch");
        boolean nativeGraphics = !os.contains("linux") || arch.equals("amd64") || arch.equals("x86_64");
        System.setProperty("robolectric.graphicsMode", nativeGraphics ? "NATIVE" : "LEGACY");
        // runClasses reports failures instead of throwing, so each trace is printed and the result
        // becomes the exit code.
        Result result = JUnitCore.runClasses(Screens.class);
        for (Failure failure : result.getFailures())
            System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public static class Screens {

        @Test
        public void start() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("Application: " + app.getClass().getName());
            // Robolectric's device has no ANDROID_ID of its own; a phone always has one.
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a17e0c3b2d94f68");
            JsonObject data = JsonParser.parseString(API_DATA).getAsJsonObject();
            DispatchServer dispatch = new DispatchServer(data, 0, 0);
            String domain = app.getString(R.string.affiliation_domain);
            // The port is the integer after the first colon of affiliation_domain, so 'host:8443'
            // gives 8443. With no colon, indexOf gives -1, the whole string is parsed and parseInt
            // throws. The dispatch server's actual TCP and UDP ports are passed along.
            AffiliationApiServer api = new AffiliationApiServer(data,
                    Integer.parseInt(domain.substring(domain.indexOf(':') + 1)),
                    dispatch.getTcpPort(), dispatch.getUdpPort());
            api.trustInThisProcess();
            System.out.println("Stand-ins: affiliation API https://" + api.getDomain() + "/api/v1/, dispatch server TCP "
                    + dispatch.getTcpPort() + " UDP " + dispatch.getUdpPort());
            // The try begins only after both servers exist, so finally always has both to stop.
            try {
                Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                File pngDirectory = new File(System.getProperty("start.png.directory"));
                pngDirectory.mkdirs();
                // next is null when the package has no launcher activity or when the last wait ran
                // out, and either case ends the walk.
                for (int screen = 1; next != null && screen <= MAX_SCREENS; screen++) {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class);
                    // setup drives create, start, postCreate, resume and visible; idle then runs
                    // whatever those posted to the main looper before the screen is read.
                    Activity activity = Robolectric.buildActivity(type, next).setup().get();
                    shadowOf(Looper.getMainLooper()).idle();
                    show(activity, screen, pngDirectory);
                    next = waitForStartedActivity(app);
                }
            } finally {
                api.stop();
                dispatch.close();
            }
        }

        /**
         * Lets the program run (its clock and its threads) until it starts an activity, or gives up.
         */
        private static Intent waitForStartedActivity(Application app) throws InterruptedException {
            for (long waited = 0; waited < WAIT_MILLIS; waited += 100) {
                // Intents without a component are consumed and skipped, since the loop can only
                // build an activity from a class name.
                Intent started = shadowOf(app).getNextStartedActivity();
                if (started != null && started.getComponent() != null)
                    return started;
                // Each round moves the main looper's clock 100 ms, then sleeps 10 ms of real time
                // so the program's own threads can run and post; 100 rounds make up WAIT_MILLIS.
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
            return null;
        }

        /**
         * Prints the activity's title and visible texts, then those of the latest dialog if still
         * showing, and in NATIVE mode draws both into one PNG named like 03-SplashActivity.png.
         */
        private static void show(Activity activity, int screen, File dir) throws Exception {
            System.out.println();
            System.out.println("== Screen " + screen + ": " + activity.getClass().getSimpleName());
            System.out.println("title: " + activity.getTitle());
            List<String> texts = new ArrayList<>();
            View root = activity.getWindow().getDecorView();
            collectTexts(root, texts);
            for (String text : texts)
                System.out.println("  " + text);
            // getLatestDialog may return a dialog from an earlier screen or one already dismissed,
            // so only one still showing is used.
            Dialog dialog = ShadowDialog.getLatestDialog();
            View dialogRoot = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
            if (dialogRoot != null) {
                System.out.println("dialog:");
                texts.clear();
                collectTexts(dialogRoot, texts);
                for (String text : texts)
                    System.out.println("  " + text);
            }
            // A root never laid out has zero size, which Bitmap.createBitmap rejects, so such a
            // screen gets no PNG.
            if (root.getWidth() > 0 && root.getHeight() > 0
                    && "NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                root.draw(canvas);
                if (dialogRoot != null) {
                    // Dims the activity with alpha 150 of 255, then centres the dialog by shifting
                    // the canvas half the size difference; a 1080-wide root and a 900-wide dialog
                    // shift 90.
                    canvas.drawColor(Color.argb(150, 0, 0, 0));
                    canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f,
                            (root.getHeight() - dialogRoot.getHeight()) / 2f);
                    dialogRoot.draw(canvas);
                }
                File png = new File(dir, String.format(Locale.ROOT, "%02d-%s.png", screen,
                        activity.getClass().getSimpleName()));
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("png: " + png.getPath());
            }
        }

        /**
         * Walks depth-first in child order and stops at any view not shown, itself or through an
         * ancestor. A TextView with empty text contributes its hint instead, and a view with
         * neither adds nothing.
         */
        private static void collectTexts(View view, List<String> texts) {
            if (!view.isShown())
                return;
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                if (text.length() == 0)
                    text = ((TextView) view).getHint();
                if (text != null && text.length() > 0)
                    texts.add(text.toString());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++)
                    collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
