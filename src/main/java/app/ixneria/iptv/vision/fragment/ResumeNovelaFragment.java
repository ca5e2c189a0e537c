/*
 * Lists novela chapter summaries in a RecyclerView and mixes native ads into the list. When the
 * device is offline, onCreateView fills the list from the "novela" preference store, sorted by
 * airing time. When online, it starts GetCapitulos, which downloads a JSON array of chapters and
 * replaces the store's contents on a worker thread. Then, on the UI thread, it reloads the store
 * into recyclerViewItems and asks for a batch of ads. Loaded ads collect in mNativeAds, and once
 * the batch ends insertAdsInListItems places them between the chapters in the one list the adapter
 * shows.
 */
package app.ixneria.iptv.vision.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ixneria.iptv.R;
import app.ixneria.iptv.controller.helper.ServiceHandler;
import app.ixneria.iptv.data.model.Novela;
import app.ixneria.iptv.data.model.SharedPreference;
import app.ixneria.iptv.vision.adapter.ResumoBaseAdapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResumeNovelaFragment extends Fragment {
    //JSON Node names
    private static final String TAG_ID                = "id";
    private static final String TAG_ID_NOVELAS                = "idnovela";
    private static final String TAG_EMISSORA       = "emissora";
    private static final String TAG_TITULO          = "titulo";
    private static final String TAG_TEXTO           = "texto";
    private static final String TAG_IMAGE           = "img";
    private static final String TAG_NOVELA          = "novela";
    private static final String TAG_DATA          = "dataCapitulo";
    private static final String TAG_NOVELAS        = "proximocapitulos";
    private static final String TAG_STATUS          = "status";
    private static final String TAG_TIME            = "horario";
    List<Novela> novelaList;
    private SharedPreference sharedPreference;
    private ProgressDialog pDialog;
    /**
     * Kept so onDestroyView can cancel a download still running when the view goes.
     */
    private AsyncTask<Void, Void, Void> getCapitulos;

    private RecyclerView rcList;
    private AdLoader adLoader;
    /**
     * Ads from the loader callbacks gather here until insertAdsInListItems places them in the
     * list.
     */
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    /**
     * Upper bound for one ad batch; insertAdsInListItems copes with fewer ads arriving.
     */
    private final int NUMBER_OF_ADS = 3;

    private RecyclerView.LayoutManager mLayoutManager;
    View rootView;

    /**
     * Endpoint read by GetCapitulos. Its response must be a JSON object whose chapter array sits
     * under TAG_NOVELAS.
     */
    private String url  = "http://novelas.example/TodasNovelas/app_novelas_resumo.php";
    JSONArray capitulos = null;
    private SharedPreferences.Editor editor;
    private SharedPreferences settings;
    private Activity activity;

    ResumoBaseAdapter adapter;
    /**
     * The list the adapter displays, holding Novela and UnifiedNativeAd objects in display order.
     * Chapters are added first, and ads are inserted between them later.
     */
    private List<Object> recyclerViewItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.resumenovelas, container, false);
        rcList = rootView.findViewById(R.id.rclView);
        rcList.setHasFixedSize(true);
        // The number of Columns
        mLayoutManager = new GridLayoutManager(getActivity(), 1);
        // A single-column grid lays the items out as one vertical list.
        rcList.setLayoutManager(mLayoutManager);
        // Obtiene la lista de objetos a mostrar

        recyclerViewItems = new ArrayList<Object>();
        // Mostramos las vistas creadas a través del Adapter
        adapter = new ResumoBaseAdapter(getActivity(), recyclerViewItems);
        rcList.setAdapter(adapter);

        // Offline, the list comes only from the "novela" store as last written by GetCapitulos.
        if(!isOnline()){
            novelaList = popularNovela("novela");
            // popularNovela returns null when the store holds no list. The adapter is still
            // refreshed, with an empty list.
            if(novelaList != null) recyclerViewItems.addAll(novelaList);
            adapter.filterData(recyclerViewItems);
        }else{
            // The progress dialog appears in onPreExecute, and the list is filled only in
            // onPostExecute, after the download.
            getCapitulos = new GetCapitulos().execute();
        }
        return rootView;
    }
    /**
     * A load still running when the view goes, as on rotation, is cancelled with its dialog. The
     * next view loads again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cancel(true) interrupts doInBackground, and AsyncTask then calls onCancelled instead of
        // onPostExecute. As a result, the finished task does not touch the adapter of a view that
        // is gone.
        if (getCapitulos != null) getCapitulos.cancel(true);
        // A dialog still showing when its activity ends leaks its window, so it is closed here as
        // well.
        if (pDialog != null && pDialog.isShowing()) pDialog.dismiss();
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }
    /**
     * Loads every Novela saved in the named store and sorts them in place by airing time as text,
     * compared with a US collator: "18:30" comes before "21:00". A null from the store is passed
     * straight back, and callers check for it.
     */
    private List<Novela> popularNovela(String fileName){
        sharedPreference	= new SharedPreference(fileName);
        final List<Novela> items = sharedPreference.loadNovelas(getActivity());
        if(items == null) {
            return items;
        }
        //Sort the items by airing time
        final Collator collator = Collator.getInstance( Locale.US);

        if(!items.isEmpty()){

            Collections.sort( items,new Comparator<Novela>()
            {
                @Override
                public int compare(Novela o1, Novela o2) {
                    return collator.compare(o1.getHORARIO(), o2.getHORARIO());
                }});
        }
        return items;
    }
    private void loadNativeAds() {

        AdLoader.Builder builder = new AdLoader.Builder(getActivity(),
                getString(R.string.ad_unit_id));
        // adLoader is assigned before loadAds is called, and both callbacks read it to check
        // whether the batch is still loading.
        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    // OnUnifiedNativeAdLoadedListener implementation.

                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        mNativeAds.add(unifiedNativeAd);
                        // isLoading stays true until every ad of the batch has answered. Earlier
                        // ads only accumulate, and insertion waits for the last response.
                        if (!adLoader.isLoading()) {
                            insertAdsInListItems();
                        }
                    }
                }).withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A native ad failed to load, check if the ad loader has finished loading
                        // and if so, insert the ads into the list.
                        if (!adLoader.isLoading()) {
                            insertAdsInListItems();
                        }
                    }
                }).build();
        // Loads a maximum of 3 ads.
        adLoader.loadAds(new AdRequest.Builder().build(), NUMBER_OF_ADS);
    }

    private void insertAdsInListItems() {
        // With no loaded ad, the list stays as it is and the adapter is not refreshed.
        if (mNativeAds.size() <= 0) {
            return;
        }

        // Integer spacing between ads: for example, 20 chapters and 3 ads give an offset of 6.
        int offset = (recyclerViewItems.size() / mNativeAds.size());
        int index = 3;
        // With more than 9 items, ads go at positions 3, 3+offset, 3+2*offset, counted in the
        // growing list. For example, 20 chapters and 3 ads put the ads at 3, 9 and 15, and the
        // list ends with 23 items.
        if(recyclerViewItems.size() > 9) {
            for (UnifiedNativeAd ad : mNativeAds) {
                // Stops once the next position is past the end, so this branch never appends an ad
                // after the last item.
                if (index >= recyclerViewItems.size()) {
                    break;
                }
                recyclerViewItems.add(index, ad);
                index = index + offset;
            }
        }else{
            // With 9 items or fewer, only the first ad is used, appended after the last item: with
            // 5 chapters it becomes item 5.
            recyclerViewItems.add(mNativeAds.get(0));
        }
        adapter.filterData(recyclerViewItems);
    }
    /**
     * Requests a single ad and binds it into the R.id.ad_view inside notiView, hiding that view
     * when loading fails.
     */
    private void refreshAd(final View notiView) {

        AdLoader.Builder builder = new AdLoader.Builder(getActivity(),  getResources().getString(R.string.ad_unit_id));

        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    // OnUnifiedNativeAdLoadedListener implementation.
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        populateUnifiedNativeAdView(unifiedNativeAd, notiView);
                    }
                }).withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        notiView.findViewById(R.id.ad_view).setVisibility(View.GONE);
                    }
                }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Registers each asset view with the UnifiedNativeAdView and always fills the headline, body
     * and call-to-action text. Each optional asset is shown only when the ad supplies it.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, View notiView) {
        // Select the view.
        UnifiedNativeAdView adView = notiView.findViewById(R.id.ad_view);

        // Set the media view. Used for all ad types.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getIcon() == null) {
            // INVISIBLE rather than GONE keeps the space the icon would take in the ad layout.
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(
                    nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Async task class to get json by making HTTP call
     * */
    private class GetCapitulos extends AsyncTask<Void, Void, Void> {

        /**
         * Runs on the UI thread before the download, which is why the dialog is created here.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Estamos carregando os cap\u00edtulos, Aguarde...");
            // Not cancelable, so the dialog stays up until onPostExecute, or onDestroyView,
            // dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url, 1);

            // makeServiceCall yields null when nothing came back. The store is then left
            // untouched, so onPostExecute shows the chapters saved by an earlier run.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    capitulos = jsonObj.getJSONArray(TAG_NOVELAS);
                    // The store is emptied only after the response has parsed and held the chapter
                    // array, so an unreadable response keeps the old chapters. A JSONException
                    // later, from a missing key in one entry, leaves only the entries written
                    // before it.
                    sharedPreference = new SharedPreference("novela");
                    sharedPreference.removeList(getActivity());
                    if(capitulos.length() > 0){
                        for (int i = 0; i < capitulos.length(); i++) {
                            JSONObject c = capitulos.getJSONObject(i);

                            // Each getString or getInt throws JSONException if its key is missing,
                            // which ends the loop through the catch below.
                            Novela novela	    = new Novela();
                            // Storing each json item in variable
                            novela.setID(c.getString(TAG_ID));
                            novela.setID_NOVELA(c.getString(TAG_ID_NOVELAS));
                            novela.setEMISSORA(c.getString(TAG_EMISSORA));
                            novela.setTexto(c.getString(TAG_TEXTO));
                            novela.setTitulo(c.getString(TAG_TITULO));
                            novela.setNOVELA(c.getString(TAG_NOVELA));
                            novela.setFILE_IMAGE(c.getString(TAG_IMAGE));
                            novela.setHORARIO(c.getString(TAG_TIME));
                            novela.setSTATUS(c.getInt(TAG_STATUS));
                            novela.setDATA(c.getString(TAG_DATA));

                            // Each chapter goes to addList on the "novela" store in JSON order,
                            // and popularNovela reorders them by airing time afterwards.
                            sharedPreference	    = new SharedPreference("novela");
                            sharedPreference.addList(getActivity(), novela);
                        }
                    }

                } catch (final JSONException e) {
                    Log.e("ServiceHandler 1", e.getMessage());
                    e.printStackTrace();

                }

            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");

            }

            // The result is unused, because the data travels through the preference store instead.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after doInBackground, so it may touch the adapter and the
            // dialog.
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();
            // Reading back from the store, not from the parsed array, gives the same sorted list
            // whether this run saved new chapters or kept older ones.
            novelaList = popularNovela("novela");
            // With nothing stored there is nothing to show, and no ads are requested.
            if(novelaList == null) return;
            /**
             * Updating parsed JSON data into ListView
             * */
            recyclerViewItems.addAll(novelaList);
            adapter.filterData(recyclerViewItems);
            // Ads are requested only after the chapters are in place, since insertAdsInListItems
            // spaces the ads by the current list size.
            loadNativeAds();
            // loadAds returns without waiting, so this call runs before any ad arrives. The ads
            // reach the adapter later through insertAdsInListItems.
            adapter.filterData(recyclerViewItems);
        }
    }
}
