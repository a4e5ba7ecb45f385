/*
 * Value holder for one token string. Two d objects are equal when ad.a(token, other.token) returns
 * true, the hash comes from the token alone, and toString goes through ad.a(this).
 */
package max.player.in.e;

import com.google.android.gms.common.internal.ad;

import java.util.Arrays;

public final class d {
    private String token;

    public d(String token) {
        super();
        this.token = token;
    }

    @Override
    public final boolean equals(Object o) {
        boolean result;
        // Any object that is not a d, including null, compares unequal.
        if(!(o instanceof d)) {
            result = false;
        }
        else {
            result = ad.a(this.token, ((d)o).token);
        }

        return result;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.token});
    }

    @Override
    public final String toString() {
        return ad.a(this).a("token", this.token).toString();
    }
}
