/*
 * Runs the app's launch under Robolectric and reports the screen it ends on. main hands the video
 * folder and PNG path to Host through system properties, then runs Host with JUnit. Host.run
 * installs a media provider and fills it from the folder, then launches the launcher activity. For
 * 100 steps it advances the main looper, answers the first permission request, and runs each
 * service and activity the app started, recording activities in the shared list that top() reads.
 * Finally it draws the top window into a PNG and prints its visible texts.
 */
package max.player.in.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import host.MediaStoreProvider;

/**
 * The start: runs the app in its host, Robolectric. It fills the media store from a folder of
 * video files, launches the launcher activity as Android does, answers the storage request with
 * Allow, runs the services and activities that the app starts, lets time pass, then writes a PNG
 * of the top window and prints that screen's texts. Not a test: ./start.sh FOLDER [PNG].
 */
public final class Start {

    public static void main(String[] args) {
        // args[0] is required. System properties are the only way to reach Host, because JUnit
        // builds Host itself with no arguments.
        System.setProperty("start.videos", args[0]);
        System.setProperty("start.png", args.length > 1 ? args[1] : "screen.png");
        // JUnitCore picks up the Robolectric runner from Host's @RunWith. Exceptions thrown in run
        // come back as failures in result instead of propagating here.
        Result result = new JUnitCore().run(Host.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit code is 0 only when run passed. Exiting also stops any threads the app left
        // running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public static final class Host {
        /**
         * Activities are kept in launch order and never removed; top() scans this list from the
         * end.
         */
        private final List<Activity> activities = new ArrayList<>();

        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // The provider must be registered under the "media" authority before addVideos inserts
            // into EXTERNAL_CONTENT_URI, which uses that authority.
            Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
            addVideos(app, new File(System.getProperty("start.videos")));

            // The manifest must declare a launcher activity for this intent to be non-null.
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            launch(launcher);
            boolean answered = false;
            // Each step advances 100 ms of looper time, so the app sees about 10 simulated
            // seconds. The real 20 ms sleep gives background threads time to post their results.
            for (int step = 0; step < 100; step++) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(20);
                Activity top = top();
                ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
                // answered ensures only the first request ever gets a reply; later requests stay
                // unanswered.
                if (request != null && !answered) {
                    // The user taps Allow.
                    answered = true;
                    // Permissions are granted before the callback runs, so a checkSelfPermission
                    // inside it already succeeds.
                    shadowOf(app).grantPermissions(request.requestedPermissions);
                    top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                            new int[request.requestedPermissions.length]);
                }
                Intent service;
                // Services are drained before activities, so an activity started by one of these
                // services is launched in this same step.
                while ((service = shadowOf(app).getNextStartedService()) != null) {
                    runService(service);
                }
                Intent activity;
                while ((activity = shadowOf(app).getNextStartedActivity()) != null) {
                    launch(activity);
                }
            }

            // The PNG shows a showing dialog in preference to the activity beneath it.
            View root = topWindow();
            int width = root.getResources().getDisplayMetrics().widthPixels;
            int height = root.getResources().getDisplayMetrics().heightPixels;
            // The decor view is measured and laid out at exactly the screen size so that draw has
            // bounds, whatever layout pass the looper did.
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(System.getProperty("start.png"));
            try (FileOutputStream out = new FileOutputStream(png)) {
                // Quality is ignored for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + top().getClass().getName());
            printTexts(root);
            System.out.println("png: " + png.getAbsolutePath());
        }

        /**
         * Every file in the tree is inserted, whatever its extension. Each file's bucket is its
         * immediate parent folder. listFiles gives null for a missing path or a plain file, so
         * nothing is added.
         */
        private static void addVideos(Application app, File folder) {
            File[] files = folder.listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                if (file.isDirectory()) {
                    addVideos(app, file);
                    continue;
                }
                String name = file.getName();
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
                // Only the last extension is cut: "a.b.mp4" gives "a.b", and ".x" gives an empty
                // title.
                values.put(MediaStore.Video.Media.TITLE, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
                values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, folder.getName());
                // Files in the same folder share this id because it hashes the same path.
                values.put(MediaStore.Video.Media.BUCKET_ID, String.valueOf(folder.getAbsolutePath().hashCode()));
                values.put(MediaStore.Video.Media.SIZE, file.length());
                // DATE_ADDED is in seconds, so 12345 ms becomes 12.
                values.put(MediaStore.Video.Media.DATE_ADDED, file.lastModified() / 1000);
                app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            }
        }

        /**
         * Intents without a component are only printed, never run.
         */
        private void launch(Intent intent) throws ClassNotFoundException {
            if (intent.getComponent() == null) {
                // Another app's screen, such as the permission dialog or an external player.
                System.out.println("asks another app: " + intent);
                return;
            }
            // setup() takes the activity through create, start, resume and visible.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activities.add(Robolectric.buildActivity(type, intent).setup().get());
        }

        private static void runService(Intent intent) throws ClassNotFoundException {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            // An IntentService handles the intent synchronously and is destroyed. Any other
            // service gets one start command, with flags 0 and startId 1, and stays created.
            if (IntentService.class.isAssignableFrom(type)) {
                Robolectric.buildIntentService(type.asSubclass(IntentService.class), intent).create().handleIntent().destroy();
            } else {
                Robolectric.buildService(type.asSubclass(android.app.Service.class), intent).create().startCommand(0, 1);
            }
        }

        private Activity top() {
            // The loop stops above index 0, so the first activity is returned even if it is
            // finishing. An empty list throws.
            for (int i = activities.size() - 1; i > 0; i--) {
                if (!activities.get(i).isFinishing()) {
                    return activities.get(i);
                }
            }
            return activities.get(0);
        }

        private View topWindow() {
            // A dismissed dialog is skipped, and the activity's window is used instead.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                return dialog.getWindow().getDecorView();
            }
            return top().getWindow().getDecorView();
        }

        private static void printTexts(View view) {
            // isShown is false when the view or any ancestor is not visible, so hidden subtrees
            // print nothing. Texts print depth-first in child order.
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i));
                }
            }
        }
    }
}
