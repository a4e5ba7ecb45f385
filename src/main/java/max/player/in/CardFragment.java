/*
 * Fragment that shows one title: newInstance stores it in a plain field, and onCreateView sets it
 * on card_title_tv in the gift_fr_simple_card layout.
 */
package max.player.in;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

@SuppressLint("ValidFragment")
public final class CardFragment extends Fragment {
    /**
     * Held only in this field, not in arguments or saved state, so only instances built by
     * newInstance have a title; any other instance shows null.
     */
    private String title;

    public static CardFragment newInstance(String title) {
        CardFragment card = new CardFragment();
        card.title = title;

        return card;
    }

    @Override
    public final void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.gift_fr_simple_card, null);
        TextView titleTv = (TextView) v.findViewById(R.id.card_title_tv);
        titleTv.setText(this.title);
        return v;
    }
}
