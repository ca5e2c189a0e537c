/*
 * Shows one stored chapter summary of a novela with the Next button hidden. newInstance puts a
 * preference-store name and an item key into the argument bundle, and onCreate copies them into
 * fields. onCreateView then reads the Novela saved under that key in that store. Only non-null
 * fields are written to their text views, so a missing one keeps the layout's own text. The
 * broadcaster name picks an icon drawable that iconBitmap turns into a bitmap, and Picasso loads
 * the poster from the stored image path.
 */
package app.ixneria.iptv.vision.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ixneria.iptv.R;
import app.ixneria.iptv.controller.graphics.ImageIconBitmap;
import app.ixneria.iptv.data.model.Novela;
import app.ixneria.iptv.data.model.SharedPreference;
import app.ixneria.iptv.vision.view.PresentationNovelaView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

/*
 * Shows the summary of a previous chapter of a novela.
 */
public class PreviousChapterFragment extends Fragment{

	private static final String TAG_NOVELA                = "novela";
	private static final String TAG_EMISSORA                = "emissora";
	private static final String TAG_ID_NOVELAS                = "idnovela";
	/**
	 * Bundle keys written by newInstance and read back in onCreate, so both sides must use the
	 * same pair.
	 */
	private static String SCAN_CONTENT = "SCAN_CONTENT";
	private static String SCAN_LETTER = "SCAN_LETTER";
	private Novela novela;
	private SharedPreference sharedPreference;
	View rootView;
	private AdLoader adLoader;
	private InterstitialAd mInterstitialAd;

	/**
	 * Set in onCreate, which the framework runs before onCreateView, so both are ready when the
	 * view is built.
	 */
	private String storeName, itemId;

	/** Create a new instance, passing the preference name and the chapter key as arguments. */
	public static final PreviousChapterFragment newInstance(String storeName, String itemId){
		PreviousChapterFragment f = new PreviousChapterFragment();
		Bundle bundle = new Bundle();
		bundle.putString(SCAN_CONTENT, storeName);
		bundle.putString(SCAN_LETTER, itemId);
		f.setArguments(bundle);
		return f;
	}//end newInstance method

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// getArguments() returns null unless arguments were set, as newInstance does. The
		// framework restores the same bundle when it recreates the fragment, so these values
		// survive a restart.
		super.onCreate(savedInstanceState);
		/* When creating, retrieve this instance's values from its arguments. */
		storeName = getArguments().getString(SCAN_CONTENT);
		itemId = getArguments().getString(SCAN_LETTER);
	}//end on create method

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.resumechapter, container, false);
		// storeName names the SharedPreference store to read, and itemId is the key passed
		// to loadNovela.
		sharedPreference		= new SharedPreference(storeName);
		novela = sharedPreference.loadNovela(getActivity(),itemId);
		if(novela.getDATA() != null){
			TextView txtData = rootView.findViewById(R.id.txtData);
			txtData.setText(String.valueOf(novela.getDATA()));
		}
		if(novela.getNOVELA() != null){
			TextView txtNovela = rootView.findViewById(R.id.txtNovela);
			txtNovela.setText(String.valueOf(novela.getNOVELA()));
		}
		if(novela.getTexto() != null){
			TextView txtTexto = rootView.findViewById(R.id.txtTexto);
			txtTexto.setText(String.valueOf(novela.getTexto()));
		}
		if(novela.getHORARIO() != null){
			TextView txtEpisodio = rootView.findViewById(R.id.txtHorario);
			txtEpisodio.setText(String.valueOf(novela.getHORARIO()));
		}
		View btnNext = rootView.findViewById(R.id.btn);
		// GONE hides the button and frees its space, and a GONE view cannot be tapped, so the
		// listener set below only matters if the button is made visible again.
		btnNext.setVisibility(View.GONE);
		ImageView imgIcon	= rootView.findViewById(R.id.imgIcon);
		imgIcon.setImageBitmap(iconBitmap(emissoraIcon(novela.getEMISSORA())));
		ImageView imgPoster =  rootView.findViewById(R.id.imgNovela);
		Picasso.get().load(novela.getFILE_IMAGE()).placeholder(R.drawable.loading_thumbnail).error(R.drawable.no_thumbnail).into(imgPoster);
		btnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Swaps the content of R.id.frame for a ResumePreviousFragment that reads the
				// "novela" store at this chapter's ID, and puts the swap on the back stack so Back
				// returns here.
				PresentationNovelaView.fragmentManager.beginTransaction()
						     .replace(R.id.frame, ResumePreviousFragment.newInstance("novela",novela.getID()),null)
						     .addToBackStack(null)
						     .commit();
			}
		});
		return rootView;
	}
	/**
	 * Picks a drawable by exact, case-sensitive match, with ic_globo as the fallback: "SBT" gives
	 * ic_sbt, while "sbt" or any unlisted name gives ic_globo. A null name throws, since a String
	 * switch calls hashCode on its argument.
	 */
	private int emissoraIcon(String emissora){

		int iconEmissora = R.drawable.ic_globo;
		switch (emissora){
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
			default:
		}

		return iconEmissora;
	}

	public Bitmap iconBitmap(int img){

		return ImageIconBitmap.createSelectedBitmap(
				getResources(), //resources object
				img, //R.drawable id
				0); //state
	}
	/**
	 * True when an active network is connected or connecting. Needs the fragment attached, since
	 * getActivity() is dereferenced.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
	}
}
