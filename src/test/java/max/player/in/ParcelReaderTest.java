/*
 * Checks parcel decoding by building parcels by hand and reading them back. field and read lay out
 * each field as an int header followed by its body, wrap all fields in one outer field, rewind the
 * parcel and hand it to b's createFromParcel; the tests then compare the fields of the resulting
 * a. TrackInfo is round-tripped through its own CREATOR, and d is checked for equality, hash code
 * and toString.
 */
package max.player.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;
import android.os.Parcel;

import com.google.android.gms.common.a.a;
import com.google.android.gms.common.a.b;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import max.player.in.e.d;
import max.player.in.model.TrackInfo;

/** The parcel reader and max.player.in.e.d; the track parcel that the screens pass on. */
@RunWith(RobolectricTestRunner.class)
public class ParcelReaderTest {

    /** Writes a field whose size follows its header, and patches that size in. */
    private interface Body {
        void write(Parcel parcel);
    }

    /**
     * Writes a header of 0xFFFF0000 | id, where the all-ones upper half says the size follows in
     * the next int, then a zero placeholder, then the body. It then goes back and overwrites the
     * placeholder with the body's length, so a body of one writeInt gives a size of 4. The
     * position is set back to end so later writes follow the field.
     */
    private static void field(Parcel parcel, int id, Body body) {
        parcel.writeInt(0xFFFF0000 | id);
        int sizeAt = parcel.dataPosition();
        parcel.writeInt(0);
        int start = parcel.dataPosition();
        body.write(parcel);
        int end = parcel.dataPosition();
        parcel.setDataPosition(sizeAt);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    /**
     * Wraps every field in one outer field with id 0x4F45, then rewinds to position 0 so
     * createFromParcel reads from the start.
     */
    private static a read(Body fields) {
        Parcel parcel = Parcel.obtain();
        field(parcel, 0x4F45, fields::write);
        parcel.setDataPosition(0);
        return (a) new b().createFromParcel(parcel);
    }

    @Test
    public void readsFieldsOneToFourAndSkipsOthers() {
        Uri uri = Uri.parse("content://host/item");
        a value = read(parcel -> {
            // In the short form the upper 16 bits hold the size (4 bytes for one int) and the
            // lower 16 the field id. So (4 << 16) | 1 is 0x00040001, and the value 7 comes right
            // after it.
            parcel.writeInt((4 << 16) | 1);
            parcel.writeInt(7);
            // Field 9 sits between known fields; the reader has to skip it by its size, or fields
            // 2 to 4 would be read from the wrong bytes.
            field(parcel, 9, p -> p.writeString("unknown field"));
            // The Uri takes the long form because its byte length is only known after it is
            // written.
            field(parcel, 2, p -> Uri.writeToParcel(p, uri));
            parcel.writeInt((4 << 16) | 3);
            parcel.writeInt(-5);
            parcel.writeInt((4 << 16) | 4);
            parcel.writeInt(40);
        });
        assertEquals(7, value.versionCode);
        assertEquals(uri, value.uri);
        assertEquals(-5, value.thirdValue);
        assertEquals(40, value.fourthValue);
    }

    @Test
    public void absentFieldsKeepTheirDefaults() {
        a value = read(parcel -> {
            parcel.writeInt((4 << 16) | 3);
            parcel.writeInt(3);
        });
        assertEquals(0, value.versionCode);
        assertNull(value.uri);
        assertEquals(3, value.thirdValue);
        assertEquals(0, value.fourthValue);
    }

    @Test
    public void trackInfoTravelsInAParcel() {
        TrackInfo track = new TrackInfo();
        track.trackId = "7";
        track.trackName = "Alpha";
        track.streamUrl = "/videos/alpha.mp4";
        track.duration = "02:05";
        track.publishedAt = "1970-01-01";
        track.other = "1920_1080";
        Parcel parcel = Parcel.obtain();
        track.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        TrackInfo copy = TrackInfo.CREATOR.createFromParcel(parcel);
        assertEquals(track, copy);
        assertEquals("02:05", copy.duration);
        assertEquals("1970-01-01", copy.publishedAt);
        assertEquals("1920_1080", copy.other);
    }

    @Test
    public void tokenHolderComparesAndPrintsItsToken() {
        assertEquals(new d("abc"), new d("abc"));
        assertEquals(new d("abc").hashCode(), new d("abc").hashCode());
        assertNotEquals(new d("abc"), new d("abd"));
        // Two null tokens must compare equal.
        assertEquals(new d(null), new d(null));
        assertNotEquals(new d("abc"), "abc");
        assertEquals("d{token=abc}", new d("abc").toString());
    }
}
