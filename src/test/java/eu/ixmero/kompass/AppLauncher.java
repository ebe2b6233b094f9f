/*
 * Runs the app as it would open, under Robolectric with native graphics on a fixed phone-sized
 * screen, to be looked at rather than asserted on. It starts the backend, logs in if asked, and
 * resolves the launcher activity from the package manager. It then follows the chain of activities
 * the app starts: each one is built and made visible, and settle runs the looper until the app
 * starts the next. The walk stops after ten steps, when nothing more is started, or when a started
 * class isn't in the build. The last activity shown is printed as texts and a view tree and drawn
 * to a PNG.
 */
package eu.ixmero.kompass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): it starts the replacement backend (stubs/backend) on a copy of its data,
 * Robolectric creates the Application that the manifest names, then this (after logging in with
 * -Dlogin=email:password, if given) launches the manifest's launcher activity, follows the activities the app itself starts, prints the
 * screen shown (its visible texts and view tree) and writes target/launch.png.
 * Its name doesn't end in Test, so the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // The finally stops the server even when launching throws.
        BackendServer server = BackendServer.startOnCopy(BackendServer.DEFAULT_PORT);
        try {
            launch();
        } finally {
            server.stop();
        }
    }

    private void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // -Dlogin=email:password: the user logs in first, so the start goes on to the main screen.
        String login = System.getProperty("login", "");
        // Text before the first colon is the email and the rest the password, so the password may
        // contain colons; a value without a colon skips the login.
        if (login.contains(":")) {
            Screens.logIn(login.substring(0, login.indexOf(':')), login.substring(login.indexOf(':') + 1));
            System.out.println("Logged in as " + login.substring(0, login.indexOf(':')));
        }
        System.out.println("Application: " + app.getClass().getName());
        // setPackage limits the query to this app's activities; if several launchers are declared,
        // the first is used.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        if (launchers.isEmpty()) {
            System.out.println("The manifest names no launcher activity yet: the start path is still kept out of the build.");
            return;
        }
        Intent intent = launch.setClassName(app, launchers.get(0).activityInfo.name);
        Activity shown = null;
        // At most ten activities are followed, so the loop ends even if screens keep starting one
        // another.
        for (int step = 0; step < 10 && intent != null; step++) {
            Class<? extends Activity> type;
            try {
                // The class is looked up by name, so a started activity that isn't in the build
                // ends the walk with a message instead of an error.
                type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("The app starts " + intent.getComponent().getClassName() + ", which is not in the build yet.");
                break;
            }
            System.out.println("Starting " + type.getName());
            // visible() attaches the window, so the views are laid out and have a size for drawing
            // below.
            shown = Robolectric.buildActivity(type, intent).setup().visible().get();
            intent = settle(app);
        }
        if (shown == null) return;
        View root = shown.getWindow().getDecorView();
        System.out.println("Screen: " + shown.getClass().getName());
        System.out.println("Visible texts:");
        printTexts(root);
        System.out.println("View tree:");
        printTree(root, "  ");
        // The bitmap takes the decor view's laid-out size; a 360x640dp screen at xhdpi's factor of
        // 2 is 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream creates no directories, so target/ must already exist under the working
        // directory.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/launch.png");
    }

    /** Lets the main looper and background work run until the app starts another activity or a few seconds pass. */
    private static Intent settle(Application app) throws InterruptedException {
        // Up to 30 rounds of 500 ms looper time plus a 100 ms real sleep: about 15 s of simulated
        // time and 3 s of wall time before it gives up.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            // The real sleep gives background threads time to post to the main looper before the
            // next idle.
            Thread.sleep(100);
        }
        return null;
    }

    private static void printTexts(View view) {
        // Hidden or gone views are skipped together with their whole subtrees.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }

    private static void printTree(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws for ids that aren't in the resources, such as
                // generated ones, so the raw number is printed instead.
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTree(group.getChildAt(i), indent + "  ");
        }
    }
}
