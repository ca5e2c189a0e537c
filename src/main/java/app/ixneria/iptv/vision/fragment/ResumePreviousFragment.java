/*
 * Shows one novela's header (broadcaster icon, name, time slot, cover image) above a one-column
 * list of its chapters. The novela is read from SharedPreference under the namespace TAG_NOVELA,
 * keyed by the item id passed through newInstance. onCreateView builds the header and adapter and
 * starts GetCapitulos, which fetches the chapters JSON off the main thread, calls removeList on
 * the SharedPreference named after the novela and then addList once per chapter. onPostExecute
 * reads that namespace back through popularNovela and appends the result to the adapter's list.
 * The task, pDialog and the sharedPreference field are shared between the fragment and the task,
 * and onDestroyView cancels the task and closes the dialog.
 */
package app.ixneria.iptv.vision.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ixneria.iptv.R;
import app.ixneria.iptv.controller.graphics.ImageIconBitmap;
import app.ixneria.iptv.controller.helper.ServiceHandler;
import app.ixneria.iptv.data.model.Capitulo;
import app.ixneria.iptv.data.model.Novela;
import app.ixneria.iptv.data.model.SharedPreference;
import app.ixneria.iptv.vision.adapter.ResumoCapituloBaseAdapter;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResumePreviousFragment extends Fragment {

    private final int NUMBER_OF_ADS = 3;
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    View rootView;
    private InterstitialAd mInterstitialAd;
    private boolean interstitialCanceled = false;

    private FirebaseAnalytics mFirebaseAnalytics;
    private AdLoader adLoader;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    private AdView adView;

    // URL to get the chapters JSON
    private String url;

    /**
     * JSON keys read from each chapter object in doInBackground; TAG_NOVELAS names the array and
     * TAG_NOVELA also names the SharedPreference namespace opened in onCreateView. TAG_DATA holds
     * the same key as TAG_DATA_CAPITULO.
     */
    private static final String TAG_IMAGE = "image";
    private static final String TAG_ID_NOVELAS = "idnovela";
    private static final String TAG_TIME = "horario";
    private static final String TAG_NOVELAS = "novelas";
    private static final String TAG_NOVELA = "novela";
    private static final String TAG_CONCURSO = "concurso";
    private static final String TAG_ID = "id";
    private static final String TAG_DATA_CAPITULO = "dataCapitulo";
    private static final String TAG_TITULO = "titulo";
    private static final String TAG_TEXTO = "texto";
    private static final String TAG_EMISSORA = "emissora";
    private static final String TAG_DATA = "dataCapitulo";
    private static final String TAG_STATUS = "status";
    private static final String TAG_NUMERO_CAPITULO = "numeroCapitulo";

    // chapters JSONArray
    JSONArray capitulos = null;
    List<Capitulo> capituloList;
    List<Novela> novelaList;

    // Recycle View row
    private RecyclerView rcList;
    private  RecyclerView.LayoutManager mLayoutManager;
    ResumoCapituloBaseAdapter adapter;

    //Progress Dialog
    private ProgressDialog pDialog;
    private AsyncTask<Void, Void, Void> getCapitulos;
    /**
     * The same list instance the adapter is built with; onPostExecute appends chapters to it and
     * passes it back to the adapter.
     */
    private List<Object> recyclerViewItems;
    /**
     * Argument keys: SCAN_LETTER carries storeName and SCAN_CONTENT carries itemId.
     */
    private static String SCAN_LETTER = "SCAN_LETTER";
    private static String SCAN_CONTENT = "SCAN_CONTENT";
    private String storeName;
    private String itemId;
    private Novela novela;
    private SharedPreference sharedPreference;

    public ResumePreviousFragment() {
        // Required empty public constructor
    }

    /**
     * Puts both values in the argument bundle rather than in fields, so the framework hands them
     * back to a recreated fragment, where onCreate reads them.
     */
    public static final ResumePreviousFragment newInstance(String storeName, String itemId) {

        ResumePreviousFragment myFragment = new ResumePreviousFragment();

        Bundle bundle = new Bundle();
        bundle.putString(SCAN_CONTENT, itemId);
        bundle.putString(SCAN_LETTER, storeName);
        myFragment.setArguments(bundle);
        return myFragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is null unless the fragment came from newInstance, so this line requires
        // that factory.
        storeName = getArguments().getString(SCAN_LETTER);
        itemId = getArguments().getString(SCAN_CONTENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.summarychapter, container, false);
        // Opens the "novela" namespace, where loadNovela looks up the entry for itemId.
        sharedPreference = new SharedPreference(TAG_NOVELA);
        // The novela loaded here, keyed by itemId, is dereferenced unconditionally below, so
        // it must not be null.
        novela = sharedPreference.loadNovela(getActivity(), itemId);
        Log.e("Novela", "\t\t"+ itemId);
        // The chapters request is keyed by the novela's ID_NOVELA; an ID_NOVELA of "12" gives a
        // query ending in "?novela=12".
        url = "http://api.example/TodasNovelas/app_novelas_capitulos.php?novela=" + novela.getID_NOVELA();

        ((ImageView) rootView.findViewById(R.id.imgIcon)).setImageBitmap(iconBitmap(emissoraIcon(novela.getEMISSORA())));
        ((TextView) rootView.findViewById(R.id.txtNovela)).setText(novela.getNOVELA());
        ((TextView) rootView.findViewById(R.id.txtHorario)).setText(novela.getHORARIO());

        // Picasso loads the cover asynchronously, showing loading_thumbnail meanwhile and
        // no_thumbnail if the load fails.
        Picasso.get()
                .load(novela.getFILE_IMAGE())
                .placeholder(R.drawable.loading_thumbnail)
                .error(R.drawable.no_thumbnail)
                .into((ImageView) rootView.findViewById(R.id.imgNovela));

        rcList = rootView.findViewById(R.id.rclView);
        rcList.setHasFixedSize(true);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        // A span count of 1 lays the items out one per row.
        mLayoutManager = new GridLayoutManager(getActivity(), 1);
        rcList.setLayoutManager(mLayoutManager);
        recyclerViewItems = new ArrayList<>();
        adapter = new ResumoCapituloBaseAdapter(getActivity(), recyclerViewItems);
        rcList.setAdapter(adapter);
        // execute runs onPreExecute on the main thread and doInBackground on a worker; the task is
        // kept so onDestroyView can cancel it.
        getCapitulos = new GetCapitulos().execute();

        return rootView;
    }

    /**
     * Cancels a load that is still running when the view goes, as on rotation, and closes its
     * dialog. The next view loads again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getCapitulos.cancel(true);
        if (pDialog.isShowing()) pDialog.dismiss();
    }

    /**
     * Turns a drawable id from emissoraIcon into the bitmap shown in imgIcon.
     */
    public Bitmap iconBitmap(int i) {
        return ImageIconBitmap.createSelectedBitmap(this.getResources(), i, 0);
    }

    private int emissoraIcon(String strEmissora) {

        // any other broadcaster falls back to the Globo icon
        int iconEmissora = R.drawable.ic_globo;

        // A switch on a String matches exactly and throws NullPointerException for null; "Record"
        // or "record" match no case and keep the Globo icon.
        switch (strEmissora) {

            case "RECORD":
                iconEmissora = R.drawable.ic_record;
                break;
            case "SBT":
                iconEmissora = R.drawable.ic_sbt;
                break;
            case "BAND":
                iconEmissora = R.drawable.ic_band;
                break;
            case "VIVA":
                iconEmissora = R.drawable.ic_viva;
                break;
        }

        return iconEmissora;
    }

    private void initAd() {

        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Loads the list stored under the namespace novelaName and sorts it in place by HORARIO. The
     * comparison is character by character, so "9:00" sorts after "21:00" because '9' > '2'. An
     * empty list is returned as is. A novela with nothing stored yet, as when its first load
     * fails, gets an empty list.
     */
    private List<Novela> popularNovela(String novelaName) {
        // Replaces the shared sharedPreference field with one for the given namespace, so any
        // later use of the field works on this namespace.
        sharedPreference = new SharedPreference(novelaName);
        List<Novela> items = sharedPreference.loadNovelas(getActivity());
        if (items == null) return new ArrayList<Novela>();
        final Collator collator = Collator.getInstance(Locale.US);
        Log.e("TAG", String.valueOf(items.size()));

        if(!items.isEmpty()) {
            Collections.sort(items, new Comparator<Novela>() {
                @Override
                public int compare(Novela s1, Novela s2) {
                    return collator.compare(s1.getHORARIO(), s2.getHORARIO());
                }
            });
        }
        return items;
    }

    /**
     * Returns no value: doInBackground writes the chapters into SharedPreference and onPostExecute
     * reads them back on the main thread, so the two steps meet only through that storage.
     */
    private class GetCapitulos extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progressBar
            pDialog = new ProgressDialog(getActivity());
            // Set progressBar title
            pDialog.setMessage("Estamos carregando os capítulos, Aguarde...");
            // The dialog cannot be dismissed by the user, so it stays up until onPostExecute, or
            // onDestroyView, closes it.
            pDialog.setCancelable(false);// Show progressBar
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            ServiceHandler sh = new ServiceHandler();
            Log.e("url", url);
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url, 1);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Getting JSON Array node
                    capitulos = jsonObj.getJSONArray(TAG_NOVELAS);

                    // Namespace is the shown novela's name, the same one onPostExecute passes to
                    // popularNovela.
                    sharedPreference = new SharedPreference(novela.getNOVELA());
                    sharedPreference.removeList(getActivity());//deletar dados anteriores para atribuir novos no mesmo espaço de nomes

                    // looping through all chapters
                    if (capitulos.length() > 0) {

                        for (int i = 0; i < capitulos.length(); i++) {

                            JSONObject c = capitulos.getJSONObject(i);

                            // This local shadows the fragment's novela field, which is why the
                            // broadcaster is read through ResumePreviousFragment.this.novela
                            // below.
                            Novela novela = new Novela();

                            // Storing each json item in variable
                            novela.setID(c.getString(TAG_ID));
                            novela.setID_NOVELA(c.getString(TAG_ID_NOVELAS));
                            novela.setTexto(c.getString(TAG_TEXTO));
                            novela.setTitulo(c.getString(TAG_TITULO));
                            novela.setNOVELA(c.getString(TAG_NOVELA));
                            novela.setFILE_IMAGE(c.getString(TAG_IMAGE));
                            novela.setHORARIO(c.getString(TAG_TIME));
                            // getInt throws JSONException for a non-numeric status; the catch then
                            // ends the loop, so chapters before it stay stored and the rest are
                            // skipped.
                            novela.setSTATUS(c.getInt(TAG_STATUS));
                            novela.setDATA(c.getString(TAG_DATA_CAPITULO));

                            // The chapters endpoint sends no emissora: it is the shown novela's.
                            novela.setEMISSORA(ResumePreviousFragment.this.novela.getEMISSORA());

                            // Storing the chapter in the shared preferences
                            sharedPreference = new SharedPreference(novela.getNOVELA());
                            sharedPreference.addList(getActivity(), novela);
                            Log.e("ServiceHandler", "Couldn't get any data from the url");

                        }
                    }
                } catch (final JSONException e) {
                    Log.e("ServiceHandler", e.getMessage());
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is closed first, so it comes down even when the list turns out empty.
            if (pDialog.isShowing())
                pDialog.dismiss();

            // Reads back what doInBackground stored; after a failed fetch this is whatever that
            // namespace held before.
            novelaList = popularNovela(novela.getNOVELA());

            // addAll appends rather than replaces; a new view builds a fresh recyclerViewItems, so
            // each view starts from an empty list.
            recyclerViewItems.addAll(novelaList);
            //notificar dados para adição de registros
            adapter.filterData(recyclerViewItems);
            adapter.filterData(recyclerViewItems);
        }
    }
    //check internet connection is available or not
    public boolean isOnline() {

        // Returns true only when a default network exists and is connected or connecting;
        // getActiveNetworkInfo() returns null with no default network, giving false.
        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().isConnectedOrConnecting()) {
            return true;
        }
        return false;

    }
}
