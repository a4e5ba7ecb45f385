/*
 * Shows a draggable overlay window that plays one video from a list passed in the start intent.
 * The overlay has play/pause, a seek bar, a position label, a close button, and a button that
 * hands playback over to a full-screen activity. onStartCommand reads the list, the index and the
 * start offset, inflates the overlay, adds it to the window manager and wires up the listeners.
 * The view fields it sets are then shared by the progress runnable, the gesture listener and
 * onDestroy. The progress runnable reposts itself every 100 ms to update the seek bar and the
 * position label. Single taps on the drag area toggle the controls, which hide again 5 seconds
 * later. Closing, reaching the end of the video, or any exception during setup stops the service,
 * and onDestroy removes the overlay.
 */
package max.player.in.services;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;

import max.player.in.R;
import max.player.in.format.Durations;
import max.player.in.player_video.VideoViewActivity;
import max.player.in.video.VideoEntry;

public class FloatingViewService extends Service {
    WindowManager windowManager;
    View floatingView;
    ImageView playButton;
    /**
     * The entry at videoIndex in videos. Its description is played as a file path and its
     * positionVideo is shown in durationLabel.
     */
    VideoEntry video;
    int videoIndex;
    /**
     * Replaced by the list from each start intent.
     */
    ArrayList<VideoEntry> videos = new ArrayList<>();
    TextView durationLabel;
    VideoView videoView;
    View controls;
    SeekBar seekBar;
    TextView positionLabel;


    /**
     * Start offset in milliseconds from the START_FROM extra, or -1 when the extra is absent.
     */
    int filePosition;
    /**
     * Posted 5 seconds after each single tap; it hides the controls and the play button only if
     * they are still showing.
     */
    private Runnable hideControls = new Runnable() {
        @Override
        public void run() {
            try {
                if (controls.getVisibility() == View.VISIBLE){
                    playButton.setVisibility(View.GONE);
                    controls.setVisibility(View.GONE);
                }

            } catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only works when started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        try {
            // position from the list of video files
            videos = (ArrayList<VideoEntry>) intent.getExtras().get("EXTRA_VIDEOS");
            // Falls back to the first entry when EXTRA_POSITION is missing.
            videoIndex = intent.getIntExtra("EXTRA_POSITION", 0);
            // An index outside the list throws, and the catch below then stops the service.
            video = videos.get(videoIndex);
            // position from the video file
            filePosition = intent.getExtras().getInt("START_FROM", -1);
            // A further start replaces the overlay that is shown, with its player.
            if (floatingView != null && floatingView.getParent() != null) windowManager.removeView(floatingView);
            // Inflated without a parent because the window manager becomes its parent when the
            // view is added.
            floatingView = LayoutInflater.from(this).inflate(R.layout.layout_floating_widget, null);
            //Add the view to the window. Android 8 and later refuse TYPE_PHONE to apps.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            //Specify the floating view position
            params.gravity = Gravity.TOP;
            // The overlay starts at offset 0,0. The drag handler changes these offsets and
            // reapplies the params.
            params.x = 0;
            params.y = 0;
            // Fetched only after the removal above, which can run only when an earlier start has
            // already set windowManager.
            windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
            // If the system refuses the overlay window, addView throws and the catch below stops
            // the service.
            windowManager.addView(floatingView, params);

            // Final so that the anonymous touch listener can refer to it.
            final View duration = floatingView.findViewById(R.id.file_duration);

            playButton = (ImageView)floatingView.findViewById(R.id.progress_circular);
            durationLabel = (TextView) floatingView.findViewById(R.id.line1);
            // Formats positionVideo with Durations: for example, 90,000 ms gives 1 minute and 30
            // seconds, shown as "01:30".
            durationLabel.setText(Durations.formatDuration(video.positionVideo));
            positionLabel = (TextView) floatingView.findViewById(R.id.custom);
            controls = floatingView.findViewById(R.id.music_controls);

            seekBar = (SeekBar) floatingView.findViewById(R.id.wrap_content);
            videoView = (VideoView) floatingView.findViewById(R.id.radio);
            videoView.setVideoPath(video.description);
            // Playback starts here. The seek that follows moves to filePosition, the same
            // START_FROM value the full-screen button passes on.
            videoView.start();
            // continue from the given position
            videoView.seekTo(filePosition);



            // start updating the progress
            videoView.postDelayed(progressUpdater, 100);



            // play/pause
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each toggle swaps the play button's icon so that it shows the opposite
                    // action.
                    if (videoView.isPlaying()){
                        videoView.pause();
                        playButton.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.ic_arrow_back));
                    } else{
                        videoView.start();
                        playButton.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.ic_action_share));

                    }
                }
            });
            // stop self
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Playing to the end stops the service, and onDestroy then removes the
                    // overlay.
                    stopSelf();
                }
            });

            // drag controller
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only drags by the user seek. Progress set by progressUpdater reports
                    // fromUser as false, so it does not seek back. Progress is in milliseconds
                    // because the maximum is the duration.
                    if (videoView != null && fromUser) {
                        videoView.seekTo(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            videoView.setKeepScreenOn(true);

            floatingView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopSelf();
                }
            });

            floatingView.findViewById(R.id.open_full_video).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the list, the index and the current position so the activity
                    // continues from where the overlay was.
                    Intent fullIntent = new Intent(FloatingViewService.this, VideoViewActivity.class);
                    fullIntent.putExtra("EXTRA_POSITION", videoIndex);
                    fullIntent.putExtra("EXTRA_VIDEOS", videos);
                    fullIntent.putExtra("START_FROM", videoView.getCurrentPosition());
                    // A service has no task of its own to start the activity in.
                    fullIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(fullIntent);
                    // Stopping after the activity starts removes the overlay together with its
                    // player.
                    stopSelf();
                }
            });

            //Drag and move the floating view using user's touch action.
            final View dragArea = floatingView.findViewById(R.id.scroll);
            dragArea.setOnTouchListener(new View.OnTouchListener() {
                // Window offsets and raw screen coordinates captured at ACTION_DOWN; every move is
                // measured from these.
                private int startX;
                private int startY;
                private float downRawX;
                private float downRawY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Every event reaches the gesture detector first, so single taps toggle the
                    // controls while the switch below handles dragging.
                    gestureDetector.onTouchEvent(event);
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startX = params.x;
                            startY = params.y;
                            downRawX = event.getRawX();
                            downRawY = event.getRawY();
                            return true;
                        case MotionEvent.ACTION_UP:
                            // Total movement since ACTION_DOWN in pixels; a difference under 10 on
                            // both axes is treated as a tap.
                            int xDiff = (int) (event.getRawX() - downRawX);
                            int yDiff = (int) (event.getRawY() - downRawY);

                            //The check for xDiff <10 && yDiff< 10 because sometime elements moves a little while clicking.
                            //So that is click event.
                            if (xDiff < 10 && yDiff < 10) {
                                if (floatingView==null){
                                    duration.setVisibility(View.VISIBLE);
                                }

                            }
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            //Calculate the X and Y coordinates of the view.
                            params.x = startX + (int) (event.getRawX() - downRawX);
                            // For example, a window at y 0 that is touched at raw y 300 and
                            // dragged to raw y 420 moves to y 120.
                            params.y = startY + (int) (event.getRawY() - downRawY);

                            //Update the layout with new X & Y coordinate
                            windowManager.updateViewLayout(floatingView, params);
                            return true;
                    }
                    // Other actions, such as ACTION_CANCEL, are not consumed.
                    return false;
                }
            });
            // A sticky restart may deliver a null intent. That throws on the extras lookup, and
            // the catch then stops the service.
            return START_STICKY;
        } catch (Exception e){
            stopSelf();
            return START_STICKY;
        }
    }

    /**
     * Receives events from the drag area's touch listener and acts only on confirmed single taps.
     */
    GestureDetector.SimpleOnGestureListener gestureListener
            = new GestureDetector.SimpleOnGestureListener() {

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Cancels any pending hide, so the 5-second timer restarts from this tap.
            controls.removeCallbacks(hideControls);
            if (controls.getVisibility() == View.GONE) {
                controls.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);

            } else {
                controls.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
            }

            // Controls shown by this tap hide again after 5 seconds. If the tap hid them, the
            // runnable finds them already gone and does nothing.
            controls.postDelayed(hideControls, 5000);
            return super.onSingleTapConfirmed(e);
        }

    };
    /**
     * Built during field initialisation, which runs in declaration order, so gestureListener above
     * is already set when it is passed here.
     */
    GestureDetector gestureDetector = new GestureDetector(gestureListener);

    private Runnable progressUpdater = new Runnable() {
        @SuppressLint("NewApi")
        @Override
        public void run() {

            try {
                // Removing any pending copies first keeps a single 100 ms loop even if the
                // runnable is posted twice.
                videoView.removeCallbacks(progressUpdater);
                double currentPosition = videoView.getCurrentPosition();

                // Double constants keep the divisions fractional, and the casts below truncate
                // them. For example, 125,400 ms gives 2.09 minutes, so 2, and 5,400 ms left over,
                // so 5 seconds, shown as "02:05".
                final double MILLIS_PER_HOUR = 1000 * 60 * 60; // 1000 * 60 * 60

                final double MILLIS_PER_MINUTE = 1000 * 60; // 1000 * 60


                // Before playback starts the position is 0 and the duration may be unknown, so the
                // seek bar is left unchanged.
                if (currentPosition > 0) {
                    // The seek bar range is the duration in milliseconds, so progress and seekTo
                    // use the same unit.
                    seekBar.setMax(videoView.getDuration());
                    seekBar.setProgress((int) currentPosition);
                }

                // milliseconds past the full hours
                double rest = currentPosition % MILLIS_PER_HOUR;
                // get the number of minutes
                double mins = rest % MILLIS_PER_HOUR / MILLIS_PER_MINUTE;
                // milliseconds past the full minutes
                rest = currentPosition % MILLIS_PER_HOUR % MILLIS_PER_MINUTE;
                // get the number of seconds
                double secs = rest / 1000;
                // build a formated string
                String durationString;
                // The position label shows the playback position. For example, 3,725,000 ms gives
                // "01:02:05", and under one hour gives "mm:ss".
                if ((int) (currentPosition / MILLIS_PER_HOUR) > 0) {
                    durationString = String.format("%02d:%02d:%02d",
                            (int) (currentPosition / MILLIS_PER_HOUR), (int) mins, (int) secs);

                } else {
                    durationString = String.format("%02d:%02d", (int) mins, (int) secs);
                }

                // update the text on the label
                positionLabel.setText(durationString);
                // Reposts itself every 100 ms. An exception skips this line, which ends the loop.
                videoView.postDelayed(this, 100);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Runs before the overlay is removed; removal is still done after the superclass call.
        super.onDestroy();
        // The window is removed only if a view was added to it: a failed addView leaves it unattached.
        if (floatingView != null && floatingView.getParent() != null) windowManager.removeView(floatingView);
    }
}
