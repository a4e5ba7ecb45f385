/*
 * A dialog-styled screen that asks for a playlist name. Create returns the typed text to the
 * caller under "EXTRA_ALBUM_TITLE" with RESULT_OK. An empty name shows a toast and keeps the
 * screen open, and Cancel finishes without setting a result, so the caller receives
 * RESULT_CANCELED.
 */
package max.player.in;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class MakePlaylistActivity extends Activity {
	private TextView promptView;
	private EditText playlistInput;
	private Button createButton;

	private View.OnClickListener createClickListener = new View.OnClickListener() {
		public void onClick(View view) {
            String title = playlistInput.getText().toString();
            // An empty title shows R.string.empty_field and leaves the activity open so another
            // name can be typed.
            if (title == null || title.length() <= 0) {
                Toast.makeText(MakePlaylistActivity.this, R.string.empty_field, Toast.LENGTH_LONG).show();
            } else {
                setResult(Activity.RESULT_OK, new Intent().putExtra("EXTRA_ALBUM_TITLE", title));
                finish();
            }
		}
	};

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // While this screen is open, the volume keys adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_make_playlist);
        // The window fills the screen's width, and its height wraps its content.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        promptView = (TextView)findViewById(R.id.prompt);
        playlistInput = (EditText)findViewById(R.id.playlist);
        // The keyboard request waits 200 ms so the field is laid out before the soft input is
        // shown for it.
        playlistInput.postDelayed(new Runnable() {
			public void run() {
				((InputMethodManager)MakePlaylistActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(MakePlaylistActivity.this.playlistInput, 0);
			}
		}, 200);
        createButton = (Button)findViewById(R.id.create);
        createButton.setOnClickListener(createClickListener);
        ((Button) findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				MakePlaylistActivity.this.finish();
			}
		});
        String promptText = getString(R.string.create_playlist);
        // Formatting with an empty string drops any %s placeholder from the prompt text.
        promptText = String.format(promptText, "");
        promptView.setText(promptText);
    }
}
