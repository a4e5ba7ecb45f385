/*
 * Plays one entry of a video list taken from the launching intent, at an index and from a start
 * offset in milliseconds. On the floating button it passes the same list and index, with the
 * current playback position as the new offset, to FloatingViewService. The same three extra names
 * carry the hand-off, so the service receives what this screen received, with the offset moved
 * forward.
 */
package max.player.in.player_video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;

import max.player.in.BaseActivity;
import max.player.in.R;
import max.player.in.services.FloatingViewService;
import max.player.in.video.VideoEntry;

/**
 * The built-in player: plays EXTRA_VIDEOS[EXTRA_POSITION] from START_FROM. Its one button hands
 * the video over to the floating player at the current position and closes.
 */
public class VideoViewActivity extends BaseActivity {
    private ArrayList<VideoEntry> videos;
    private int position;
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        Intent intent = getIntent();
        videos = (ArrayList<VideoEntry>) intent.getSerializableExtra("EXTRA_VIDEOS");
        // A missing position falls back to 0, the first entry of the list.
        position = intent.getIntExtra("EXTRA_POSITION", 0);
        VideoEntry video = videos.get(position);

        ((TextView) findViewById(R.id.title)).setText(video.title);
        videoView = (VideoView) findViewById(R.id.video_view);
        // description holds the file path
        videoView.setVideoPath(video.description);
        // The seek comes before start, so playback begins at START_FROM, or at the start when the
        // extra is absent.
        videoView.seekTo(intent.getIntExtra("START_FROM", 0));
        videoView.start();

        findViewById(R.id.floating_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at the moment of the click; finish then closes this screen
                // and leaves the floating player to continue.
                startService(new Intent(VideoViewActivity.this, FloatingViewService.class)
                        .putExtra("EXTRA_VIDEOS", videos)
                        .putExtra("EXTRA_POSITION", position)
                        .putExtra("START_FROM", videoView.getCurrentPosition()));
                finish();
            }
        });
    }
}
