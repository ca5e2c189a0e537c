/*
 * Lets one RecyclerView mix native ad rows with the parent adapter's Novela rows. getItemViewType
 * gives UnifiedNativeAd items type 2, and onCreateViewHolder inflates R.layout.ad_unified for that
 * type while passing every other type to ResumoCapituloBaseAdapter. onBindViewHolder makes the
 * same type check, then fills either the ad's headline, body and call-to-action or the Novela's
 * name and horario. A tap on a Novela card replaces the fragment in R.id.frame with that novela's
 * chapter summary.
 */
package app.ixneria.iptv.vision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ixneria.iptv.R;
import app.ixneria.iptv.data.model.Novela;
import app.ixneria.iptv.data.model.UnifiedNativeAdViewHolder;
import app.ixneria.iptv.vision.fragment.ResumeChapterFragment;
import app.ixneria.iptv.vision.view.PresentationNovelaView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

/**
 * Shows today's chapter summaries in the cards of ResumoCapituloBaseAdapter, with the native ads
 * that ResumeNovelaFragment inserts among them. Items are Novela or UnifiedNativeAd.
 */
public class ResumoBaseAdapter extends ResumoCapituloBaseAdapter {
    private static final String TAG_NOVELA = "novela";
    /**
     * This value must differ from every type that super.getItemViewType returns. On a clash,
     * parent rows would get the ad holder, and the Novela cast in onBindViewHolder would fail.
     */
    private final int NATIVE_AD_VIEW_TYPE = 2;

    public ResumoBaseAdapter(Context context, List<Object> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == NATIVE_AD_VIEW_TYPE) {
            return new UnifiedNativeAdViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.ad_unified, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // This is the same position-based check that onCreateViewHolder got its type from, so an
        // ad position always arrives with a UnifiedNativeAdViewHolder.
        if (getItemViewType(position) == NATIVE_AD_VIEW_TYPE) {
            UnifiedNativeAd nativeAd = (UnifiedNativeAd) list.get(position);
            // The ad view's headline, body and call-to-action views must have been registered by
            // the holder. An unregistered one comes back null, and its setText below throws.
            UnifiedNativeAdView adView = ((UnifiedNativeAdViewHolder) holder).getAdView();
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            adView.setNativeAd(nativeAd);
            // Returning here keeps the Novela cast below from ever seeing an ad item.
            return;
        }
        ViewHolder bindViewHolder = (ViewHolder)holder;
        final Novela p = (Novela) list.get(position);
        // texto gets the novela's name and data its horario. That is why each row shows a name,
        // then a time.
        bindViewHolder.texto.setText(p.getNOVELA());
        bindViewHolder.data.setText(p.getHORARIO());
        // A new listener is set on every bind, replacing the one from the row's earlier item. A
        // recycled card therefore always opens the novela it now shows.
        bindViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The summary is read from the "novela" store; addToBackStack lets Back return to
                // this list.
                PresentationNovelaView.fragmentManager.beginTransaction().replace(
                        R.id.frame, ResumeChapterFragment.newInstance(TAG_NOVELA, p.getID()), null)
                        .addToBackStack(null).commit();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is not a UnifiedNativeAd falls through to the parent's type, so the parent
        // sees only Novela items.
        if (list.get(position) instanceof UnifiedNativeAd) {
            return NATIVE_AD_VIEW_TYPE;
        }
        return super.getItemViewType(position);
    }
}
