/*
 * Shows one track from the launching intent. The title bar gets the track's name, a
 * BucketVideosFragment built from the track id goes into R.id.main, and tapping the title image
 * closes the screen.
 */
package max.player.in;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import max.player.in.model.TrackInfo;
import max.player.in.e.BucketVideosFragment;

public class CategoryActivity extends BaseActivity implements View.OnClickListener{
	private TextView titleView ;
	private Intent intent;
	private TrackInfo track;
	private ImageView titleImageView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_window);
		intent=getIntent();
		// The "EXTRA_TRACK" parcelable is required, because the lines below read track's fields
		// without a null check.
		track=intent.getParcelableExtra("EXTRA_TRACK");
		titleView=(TextView)findViewById(R.id.title);
		titleImageView=(ImageView)findViewById(R.id.titleImage);
		titleImageView.setOnClickListener(this);
		titleView.setText(track.trackName);
		BucketVideosFragment folderFragment=BucketVideosFragment.newInstance(track.trackId);
		e().a().a(R.id.main, folderFragment).b();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleImage:
			finish();
			break;

		default:
			break;
		}

	}

}
