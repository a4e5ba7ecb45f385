/*
 * Rebuilds an a object from a Parcel by reading tagged fields until the end position returned by
 * xs.a. Fields 1 to 4 are kept, any other tag is passed to xs.b, and xs.q is called with that end
 * position before the object is built.
 */
package com.google.android.gms.common.a;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.xs;

public final class b implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // A field that is absent from the parcel keeps its default here: 0 for each int and null
        // for the uri.
        int thirdValue = 0;
        int end = xs.a(parcel);
        int versionCode = 0;
        Uri uri = null;
        int fourthValue = 0;
        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The field number is the low 16 bits of the header; the whole header still goes to
            // the xs readers.
            switch(65535 & header) {
                case 1: {
                    versionCode = xs.d(parcel, header);
                    break;
                }
                case 2: {
                    uri = xs.a(parcel, header, Uri.CREATOR);
                    break;
                }
                case 3: {
                    thirdValue = xs.d(parcel, header);
                    break;
                }
                case 4: {
                    fourthValue = xs.d(parcel, header);
                    break;
                }
                default: {
                    xs.b(parcel, header);
                }
            }
        }

        xs.q(parcel, end);
        // The constructor takes its arguments in this order: version code, uri, field 3, field 4.
        return new a(versionCode, uri, thirdValue, fourthValue);
    }

    @Override
    public final Object[] newArray(int size) {
        return new a[size];
    }
}
