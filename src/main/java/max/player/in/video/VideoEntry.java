/*
 * Holds a video's text, channel, date, position, rank and artwork fields as a Serializable value.
 * Strings start empty, numbers start at zero, and artwork and playlistName start null.
 */
package max.player.in.video;

import android.graphics.Bitmap;

import java.io.Serializable;

public final class VideoEntry implements Serializable {

    public VideoEntry() {
    }

    public int positionVideo = 0;
    public String title = "", description = "";
    private String channelTitle = "", channelId = "", publishedAt = "", type = "";
    private long dateAdded = 0;
    public int positionPlaylist = 0, rank = 0;
    private Bitmap artwork = null;
    private String playlistName = null;

}
