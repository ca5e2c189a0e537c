/*
 * Shows one stored chapter summary of a novela and offers a button to move on. newInstance packs a
 * preference-store name and an item key into the arguments, and onCreate copies them into fields.
 * onCreateView loads the Novela under that key and writes every field to its view without null
 * checks. The broadcaster name picks an icon that iconBitmap renders, Picasso fetches the poster,
 * and the button replaces the current screen with a ResumePreviousFragment for the same chapter
 * ID.
 */
package app.ixneria.iptv.vision.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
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
 * Shows the summary of a chapter of a novela.
 */
public class ResumeChapterFragment extends Fragment{
	private static final String TAG_NOVELA                = "novela";
	private static final String TAG_EMISSORA                = "emissora";
	private static final String TAG_ID_NOVELAS                = "idnovela";
	private static String SCAN_CONTENT = "SCAN_CONTENT";
	private static String SCAN_LETTER = "SCAN_LETTER";
	private Novela novela;
	private SharedPreference sharedPreference;
	View rootView;
	private AdLoader adLoader;
	private InterstitialAd mInterstitialAd;

	private String storeName, itemId;

	/**
	 * The framework needs a public no-argument constructor to recreate the fragment, and it
	 * restores the arguments bundle when it does. That is why values travel through newInstance
	 * rather than through constructor parameters.
	 */
	public ResumeChapterFragment(){}

    /** Create a new instance, passing the preference name and the chapter key as arguments. */
    public static final ResumeChapterFragment newInstance(String storeName, String itemId){
		ResumeChapterFragment f = new ResumeChapterFragment();
		Bundle bundle = new Bundle();
		bundle.putString(SCAN_CONTENT, storeName);
		bundle.putString(SCAN_LETTER, itemId);
		f.setArguments(bundle);
		return f;
	}//end newInstance method

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before onCreateView, so storeName and itemId are set by the time the view is built.
		// getArguments() is null if no arguments were set, as happens when newInstance is
		// bypassed.
		super.onCreate(savedInstanceState);
		/* When creating, retrieve this instance's values from its arguments. */
		storeName = getArguments().getString(SCAN_CONTENT);
		itemId = getArguments().getString(SCAN_LETTER);
	}//end on create method

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.resumechapter, container, false);
		sharedPreference		= new SharedPreference(storeName);
		novela = sharedPreference.loadNovela(getActivity(),itemId);
		Log.e("Novela",novela.getDATA());
		TextView txtData = rootView.findViewById(R.id.txtData);
		// getDATA yields a String, since Log.e above takes it as the message. String.valueOf
		// therefore shows the text "null" for a missing date rather than leaving the field empty.
		txtData.setText(String.valueOf(novela.getDATA()));
		TextView txtNovela = rootView.findViewById(R.id.txtNovela);
		txtNovela.setText(String.valueOf(novela.getNOVELA()));
		TextView txtTexto = rootView.findViewById(R.id.txtTexto);
		txtTexto.setText(String.valueOf(novela.getTexto()));
		TextView txtEpisodio = rootView.findViewById(R.id.txtHorario);
		txtEpisodio.setText(String.valueOf(novela.getHORARIO()));
		ImageView imgIcon	= rootView.findViewById(R.id.imgIcon);
		// A null broadcaster name throws in the String switch of emissoraIcon.
		imgIcon.setImageBitmap(iconBitmap(emissoraIcon(novela.getEMISSORA())));

		ImageView imgPoster =  rootView.findViewById(R.id.imgNovela);
		Picasso.get().load(novela.getFILE_IMAGE()).placeholder(R.drawable.loading_thumbnail).error(R.drawable.no_thumbnail).into(imgPoster);
		View btnNext = rootView.findViewById(R.id.btn);
		// Unlike in PreviousChapterFragment, the button stays visible here. Tapping it pushes a
		// ResumePreviousFragment for the "novela" store and this chapter's ID, kept on the back
		// stack so Back returns to this summary.
		btnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				PresentationNovelaView.fragmentManager.beginTransaction()
						     .replace(R.id.frame, ResumePreviousFragment.newInstance("novela",novela.getID()),null)
						     .addToBackStack(null)
						     .commit();
			}
		});
		return rootView;
	}
	private int emissoraIcon(String emissora){

		int iconEmissora = R.drawable.ic_globo;
		// Exact, case-sensitive match with ic_globo as the fallback: "RECORD" gives ic_record, but
		// "Record" or "VIVA " with a trailing space gives ic_globo.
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

		// Hands the resources, the drawable id and a state of 0 to ImageIconBitmap, which builds
		// the bitmap.
		return ImageIconBitmap.createSelectedBitmap(
				getResources(), //resources object
				img, //R.drawable id
				0); //state
	}
	public boolean isOnline() {
		// Needs an attached fragment, since getActivity() is dereferenced. Returns false when no
		// network is active.
		ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
	}

}
