/*
 * Carries one track's ids, display text and URLs between components, either as a Parcelable or
 * through Java serialization. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so any new field must go into both at the same position. Equality and
 * hashing both use only trackId, streamUrl, artwork and trackName, so equal objects always have
 * equal hash codes.
 */
package max.player.in.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public final class TrackInfo implements Parcelable, Serializable {

    public String trackId, trackName, channelId, channelTitle, type, artwork, streamUrl;
    public String duration = "";
    public String other = "";
    private int position;
    public String publishedAt;
    private boolean enabled = true;

    public TrackInfo() {
    }

    /**
     * Reads in writeToParcel's order: eight strings, enabled as an int flag, position, then
     * publishedAt and other.
     */
    public TrackInfo(Parcel in) {
        trackId = in.readString();
        trackName = in.readString();
        channelId = in.readString();
        channelTitle = in.readString();
        type = in.readString();
        duration = in.readString();
        artwork = in.readString();
        streamUrl = in.readString();
        enabled = in.readInt() == 1;
        position = in.readInt();
        publishedAt = in.readString();
        other = in.readString();
    }

    public static final Creator<TrackInfo> CREATOR = new Creator() {
        public TrackInfo createFromParcel(Parcel in) {
            return new TrackInfo(in);
        }

        public TrackInfo[] newArray(int size) {
            return new TrackInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(trackId);
        dest.writeString(trackName);
        dest.writeString(channelId);
        dest.writeString(channelTitle);
        dest.writeString(type);
        dest.writeString(duration);
        dest.writeString(artwork);
        dest.writeString(streamUrl);
        dest.writeInt(enabled ? 1 : 0);
        dest.writeInt(position);
        dest.writeString(publishedAt);
        // Concatenating with "" writes a null other as the text "null", so after a round trip
        // other is never null.
        dest.writeString("" + other);
    }

    /**
     * Folds the four compared fields with multiplier 31, a null counting as 0. With all four null:
     * 31, then 961, 29791 and 923521.
     */
    @Override
    public int hashCode() {
        int result = 1 * 31;
        result += trackId == null ? 0 : trackId.hashCode();
        result *= 31;
        result += streamUrl == null ? 0 : streamUrl.hashCode();
        result *= 31;
        result += artwork == null ? 0 : artwork.hashCode();
        result *= 31;
        result += trackName == null ? 0 : trackName.hashCode();

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Compares exact classes; because the class is final, this gives the same answer as
        // instanceof for any non-null object.
        if (getClass() != obj.getClass())
            return false;
        TrackInfo other = (TrackInfo) obj;
        if (trackId == null) {
            if (other.trackId != null)
                return false;
        } else if (!trackId.equals(other.trackId))
            return false;

        if (streamUrl == null) {
            if (other.streamUrl != null)
                return false;
        } else if (!streamUrl.equals(other.streamUrl))
            return false;

        if (artwork == null) {
            if (other.artwork != null)
                return false;
        } else if (!artwork.equals(other.artwork))
            return false;

        if (trackName == null) {
            if (other.trackName != null)
                return false;
        } else if (!trackName.equals(other.trackName))
            return false;

        return true;
    }


}
