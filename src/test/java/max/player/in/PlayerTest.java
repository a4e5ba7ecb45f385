/*
 * Runs the built-in VideoViewActivity and FloatingViewService under Robolectric. In the first test
 * a tap in MainActivity starts the player, and its floating button finishes it and starts the
 * service carrying the path and position. The overlay then plays from that point, and its open
 * button stops the service and restarts the full player at the overlay's position. A second test
 * drives the overlay's tap, seek, drag and close. A third makes the window manager refuse addView
 * and expects the service to stop itself.
 */
package max.player.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import max.player.in.player_video.VideoViewActivity;
import max.player.in.services.FloatingViewService;
import max.player.in.video.VideoEntry;

/** The built-in player and the floating player. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void externalPlayerAgain() {
        // builtInPlayer is static, so it must be reset here or later tests would inherit the
        // built-in player.
        BaseActivity.builtInPlayer = false;
    }

    /** The overlay windows that the floating player added. */
    private List<View> overlays() {
        // Every window added through the window manager is listed here, including activity
        // windows, so only views that contain R.id.radio are kept as overlays.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Application.WINDOW_SERVICE))).getViews();
        return views.stream().filter(view -> view.findViewById(R.id.radio) != null).collect(Collectors.toList());
    }

    private View overlay() {
        // Exactly one overlay is allowed, so a start that left an old overlay in place would fail
        // here.
        assertEquals(1, overlays().size());
        return overlays().get(0);
    }

    @Test
    public void builtInPlayerHandsTheVideoToTheFloatingPlayerAndBack() throws Exception {
        Host.videos(new Object[]{"Alpha", "Trips", "alpha.mp4", 1000, 10, 1},
                new Object[]{"Bravo", "Trips", "bravo.mp4", 1000, 10, 2});
        BaseActivity.builtInPlayer = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.waitForTitles(main.getWindow().getDecorView(), "Alpha", "Bravo");
        Host.tapRow(main.getWindow().getDecorView(), "Bravo", false);

        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        VideoView video = (VideoView) player.findViewById(R.id.video_view);
        assertEquals(Host.path("Trips", "bravo.mp4"), shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());
        assertEquals("Bravo", ((TextView) player.findViewById(R.id.title)).getText().toString());
        // The player is moved to 4000 ms so the handoff can be checked by reading the same
        // position on the overlay.
        video.seekTo(4000);
        // MainActivity also starts SetupService, so the list is cleared first; that way the next
        // started service is the one the floating button starts.
        shadowOf(app).clearStartedServices();
        player.findViewById(R.id.floating_button).performClick();
        assertTrue(player.isFinishing());

        Intent floating = shadowOf(app).getNextStartedService();
        assertEquals(FloatingViewService.class.getName(), floating.getComponent().getClassName());
        // The service is built from the intent the player sent, so the extras it reads are the
        // ones the handoff wrote.
        FloatingViewService service = Robolectric.buildService(FloatingViewService.class, floating).create().startCommand(0, 1).get();
        View window = overlay();
        VideoView overlay = (VideoView) window.findViewById(R.id.radio);
        assertEquals(Host.path("Trips", "bravo.mp4"), shadowOf(overlay).getVideoPath());
        assertEquals(4000, overlay.getCurrentPosition());
        assertTrue(overlay.isPlaying());

        // The same view toggles playback: the first click pauses and the second resumes.
        View playPause = window.findViewById(R.id.progress_circular);
        playPause.performClick();
        assertFalse(overlay.isPlaying());
        playPause.performClick();
        assertTrue(overlay.isPlaying());

        overlay.seekTo(6000);
        // Opening the full player must stop the service and carry the overlay's 6000 ms position
        // back into a new VideoViewActivity.
        window.findViewById(R.id.open_full_video).performClick();
        assertTrue(shadowOf(service).isStoppedBySelf());
        VideoViewActivity full = Robolectric.buildActivity(VideoViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        VideoView fullVideo = (VideoView) full.findViewById(R.id.video_view);
        assertEquals(Host.path("Trips", "bravo.mp4"), shadowOf(fullVideo).getVideoPath());
        assertEquals(6000, fullVideo.getCurrentPosition());
    }

    @Test
    public void floatingPlayerControlsSeekDragAndClose() {
        // One empty VideoEntry is enough here, because only the overlay's controls are tested, not
        // playback of a real file.
        Intent floating = new Intent(app, FloatingViewService.class)
                .putExtra("EXTRA_VIDEOS", new ArrayList<>(Collections.singletonList(new VideoEntry())))
                .putExtra("EXTRA_POSITION", 0);
        // a second start replaces the first overlay
        ServiceController<FloatingViewService> controller =
                Robolectric.buildService(FloatingViewService.class, floating).create().startCommand(0, 1).startCommand(0, 2);
        // Two startCommand calls still leave a single overlay.
        View window = overlay();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        View surface = window.findViewById(R.id.scroll);
        View controls = window.findViewById(R.id.music_controls);

        // A down and an up 50 ms apart at the same point make a tap. The looper is then idled for
        // 400 ms so delayed work runs, after which the controls and the play button are expected
        // to be hidden.
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, controls.getVisibility());
        assertEquals(View.GONE, window.findViewById(R.id.progress_circular).getVisibility());

        SeekBar seekBar = (SeekBar) window.findViewById(R.id.wrap_content);
        // The key press moves the seek bar forward, and the video's position must follow it
        // exactly.
        seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(seekBar.getProgress(), ((VideoView) window.findViewById(R.id.radio)).getCurrentPosition());
        assertTrue(seekBar.getProgress() > 0);

        // The drag goes from (10, 10) to (60, 90), which is 50 right and 80 down; the window's
        // layout params must end at x 50 and y 80.
        surface.dispatchTouchEvent(MotionEvent.obtain(1000, 1000, MotionEvent.ACTION_DOWN, 10, 10, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(1000, 1100, MotionEvent.ACTION_MOVE, 60, 90, 0));
        assertEquals(50, params.x);
        assertEquals(80, params.y);

        window.findViewById(R.id.close_btn).performClick();
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        // The close button only stops the service; destroying it is what must remove the overlay
        // window.
        controller.destroy();
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void floatingPlayerWithoutTheOverlayRightStopsQuietly() {
        // The window manager refuses the overlay, as Android does without the right to draw over apps.
        WindowManager windows = (WindowManager) app.getSystemService(Application.WINDOW_SERVICE);
        // A proxy replaces the window service on the base context. Calls other than addView are
        // forwarded to the real window manager.
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        context.setSystemService(Application.WINDOW_SERVICE, Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WindowManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("addView")) {
                        throw new WindowManager.BadTokenException("permission denied for window type");
                    }
                    try {
                        return method.invoke(windows, args);
                    } catch (InvocationTargetException e) {
                        // The real exception is unwrapped from the reflective call so callers see
                        // what the window manager threw.
                        throw e.getCause();
                    }
                }));
        Intent floating = new Intent(app, FloatingViewService.class)
                .putExtra("EXTRA_VIDEOS", new ArrayList<>(Collections.singletonList(new VideoEntry())));
        ServiceController<FloatingViewService> controller =
                Robolectric.buildService(FloatingViewService.class, floating).create().startCommand(0, 1);
        // The service has to stop itself rather than crash when the overlay cannot be added.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
    }
}
