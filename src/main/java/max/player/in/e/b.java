/*
 * Listener whose a(int) callback ignores the value it receives.
 */
package max.player.in.e;

public final class b implements com.google.firebase.a.a_2 {
    @Override
    public final void a(int newMinVersion) {}
}
