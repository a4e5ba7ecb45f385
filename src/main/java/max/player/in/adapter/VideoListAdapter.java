package max.player.in.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;

import max.player.in.R;
import max.player.in.app.MyApp;

/**
 * One row per video: the columns in from go to the views in to, and the cover comes from the
 * app's CoverCache.
 */
public class VideoListAdapter extends SimpleCursorAdapter {

    public VideoListAdapter(Context context, String[] from, int[] to) {
        // No cursor yet and flags 0: the list's loader hands each result in through swapCursor.
        super(context, R.layout.row_video, null, from, to, 0);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        ImageView cover = (ImageView) view.findViewById(R.id.cover);
        // A row without a cover shows the placeholder, also when the view is reused.
        cover.setImageResource(R.drawable.add_drop_shadow_image);
        MyApp.getInstance().imageLoader.displayCover(path, cover);
    }
}
