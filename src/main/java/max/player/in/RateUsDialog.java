/*
 * Dialog asking the user to rate the app or leave: yes finishes the owning activity, no only
 * closes the dialog, and the rate-us row and button open the store details page for this package,
 * after which every click ends in dismiss(). When AdConfig.adsEnabled is true, onCreate builds a
 * com.facebook.ads native ad object, stores an anonymous handler wrapped in i$1 on it, then starts
 * loading through the ad's controller. That handler's a() body inflates ad_unit into
 * native_ad_container, fills its title, social context, body, call-to-action, icon and media, adds
 * an ad choices view and registers title and call-to-action as the clickable views.
 */
package max.player.in;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.facebook.ads.i;
import com.facebook.ads.i$1;
import com.facebook.ads.internal.o.b;
import com.facebook.ads.internal.o.c;
import com.facebook.ads.internal.o.c$1;
import com.facebook.ads.internal.protocol.h;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import max.player.in.util.Strings;

public final class RateUsDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept so that yes can finish the screen that opened the dialog, not just the dialog.
     */
    public Activity activity;
    public Button yesButton;
    public Button noButton;
    public Button rateUsButton;
    LinearLayout rateUsLayout;
    i nativeAd;
    /**
     * Looked up inside the ad handler rather than in onCreate, and stays null while ads are off.
     */
    LinearLayout adContainer;

    public RateUsDialog(final Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);

        this.rateUsLayout = ((LinearLayout) this.findViewById(R.id.ll_rateus));
        this.yesButton = ((Button) this.findViewById(R.id.btn_yes));
        this.noButton = ((Button) this.findViewById(R.id.btn_no));
        this.rateUsButton = ((Button) this.findViewById(R.id.btn_rateus));

        this.rateUsLayout.setOnClickListener(this);
        this.yesButton.setOnClickListener(this);
        this.noButton.setOnClickListener(this);
        this.rateUsButton.setOnClickListener(this);

        // With ads off, nativeAd stays null and none of the ad views are touched.
        if(AdConfig.adsEnabled) {
            this.nativeAd = new i(this.getContext(), AdConfig.nativeAdPlacementId);
            // The handler is stored here, before the load is started further down in this block.
            this.nativeAd.a.d_3 = new i$1(this.nativeAd, new com.facebook.ads.c() {
                @Override
                public final void a() {
                    if (nativeAd.a.b()) {
                        nativeAd.a.r();
                    }
                    // Found in this dialog's content, which onCreate set before the handler was
                    // stored.
                    adContainer = (LinearLayout) findViewById(R.id.native_ad_container);

                    // Inflate the Ad view.
                    LinearLayout adView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.ad_unit, adContainer, false);
                    adContainer.addView(adView);

	                // Create native UI using the ad metadata.
                    ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                    Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

	                // Set the Text.
                    nativeAdTitle.setText(nativeAd.a.e());
                    nativeAdSocialContext.setText(nativeAd.a.h());
                    nativeAdBody.setText(nativeAd.a.f());
                    nativeAdCallToAction.setText(nativeAd.a.g());

	                // Show the ad icon.
                    i.a(new i.a(nativeAd.a.c()), nativeAdIcon);

	                // Show the ad media.
                    nativeAdMedia.setNativeAd(nativeAd);

	                // Add adChoices icon.
                    LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                    // Added to ad_choices_container, which is looked up in the dialog's own
                    // layout, not inside adView.
                    com.facebook.ads.a_2 adChoices = new com.facebook.ads.a_2(getContext(), nativeAd);
                    adChoicesContainer.addView(adChoices);

                    // Only title and call-to-action go into this list; icon, media, body and
                    // social context are left out.
                    List<View> clickableViews = new ArrayList<View>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);

                    // Register the Title and CTA button to listen for clicks
                    nativeAd.a.a(adContainer, clickableViews);
                }
            });

            // Start loading the native ad.
            c adController = this.nativeAd.a;
            Set<b> cacheFlags = i.b.a(EnumSet.of(i.b.NONE));
            // f_3 is set true just below, so a second pass through this block on the same
            // adController throws before another load begins.
            if (adController.f_3) {
                throw new IllegalStateException("loadAd cannot be called more than once");
            }
            adController.j_2 = System.currentTimeMillis();
            adController.f_3 = true;
            adController.e = new com.facebook.ads.internal.a_2(adController.b_3, adController.c_3, h.NATIVE_UNKNOWN,
                    com.facebook.ads.internal.protocol.c.NATIVE, c.a_4);
            adController.e.a(new c$1(adController, cacheFlags));
            adController.e.b();
        }
    }

    @Override
    public final void onClick(final View view) {
        // Both the rate-us row and the rate-us button open the store page for this app's own
        // package, when an app can open store links; without one, starting it would throw.
        switch (view.getId()) {
            // Finishes the owning activity; the dismiss() after the switch then closes the dialog
            // as well.
            case R.id.btn_yes:
                this.activity.finish();
                break;
            case R.id.ll_rateus:

                final Intent rateRowIntent = new Intent(Intent.ACTION_VIEW);
                rateRowIntent.setData(Uri.parse("market://details?id=" + this.getContext().getPackageName()));
                if (Strings.isIntentResolvable(this.getContext(), rateRowIntent)) {
                    this.getContext().startActivity(rateRowIntent);
                }

                break;
            case R.id.btn_no:
                // Closes only the dialog and leaves the activity open.
                this.dismiss();
                break;
            case R.id.btn_rateus:

                final Intent rateButtonIntent = new Intent(Intent.ACTION_VIEW);
                rateButtonIntent.setData(Uri.parse("market://details?id=" + this.getContext().getPackageName()));
                if (Strings.isIntentResolvable(this.getContext(), rateButtonIntent)) {
                    this.getContext().startActivity(rateButtonIntent);
                }
                // Close dialog after rate
                break;
            default:
                break;
        }
        // Runs after every case, unknown ids included, so each click closes the dialog, after the
        // store page has been opened in the rate-us cases.
        this.dismiss();
    }
}
