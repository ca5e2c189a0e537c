/*
 * Shows a list of Novela items as identical cards in a RecyclerView, each showing the item's title
 * and date. Tapping a card checks connectivity and, when online, swaps PreviousChapterFragment
 * into the frame container with the item's novela name and ID; offline it shows a long toast
 * instead. filterData swaps the shown list while listData keeps the constructor's list for
 * restoring. Every element must be a Novela, since binding casts each one.
 */
package app.ixneria.iptv.vision.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.ixneria.iptv.R;
import app.ixneria.iptv.data.model.Novela;
import app.ixneria.iptv.vision.fragment.PreviousChapterFragment;
import app.ixneria.iptv.vision.view.PresentationNovelaView;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class ResumoCapituloBaseAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG_NOVELA = "novela";
    private static final String TAG_TEXTO = "texto";
    private static final String TAG_DATA = "dataCapitulo";

    public static final String ID_Extra = "ID";

    List<Object> list;

    Context mContext;
    private final int DEFAULT_VIEW_TYPE = 1;
    private List<Object> listData;
    private int activity;

    private static String VIDEO_URL = "https://www.youtube.com/watch?v";

    public static final String urlMsg = "#Meu_Celular_e_pra_Evangelizar";


    /**
     * items must be non-null, since its size is logged here. list and listData start as the same
     * reference.
     */
    public ResumoCapituloBaseAdapter(
            Context context, List<Object> items) {
        this.list = items;
        listData = items;
        mContext = context;
        Log.e("TAG_NOVELA", String.valueOf(items.size()));

    }
    /**
     * Online means an active network exists and reports both available and connected; with no
     * active network the first test returns false before the others run.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return  cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isAvailable() &&
                cm.getActiveNetworkInfo().isConnected();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        LayoutInflater vi = LayoutInflater.from(mContext);
        RecyclerView.ViewHolder viewHolder;
        // getItemViewType always returns DEFAULT_VIEW_TYPE, so the first branch is the one taken;
        // all three inflate the same card layout with elevation 5 and radius 10.
        switch (viewType) {
            case DEFAULT_VIEW_TYPE:
                v = vi.inflate(R.layout.cardview_resumo_capitulo, parent, false);
                CardView cardView = v.findViewById(R.id.card_view);
                cardView.setMaxCardElevation(5);
                cardView.setRadius(10);
                viewHolder =  new ViewHolder(v);
                break;
            case 2:
                v = vi.inflate(R.layout.cardview_resumo_capitulo, parent, false);
                CardView cardViews = v.findViewById(R.id.card_view);
                cardViews.setMaxCardElevation(5);
                cardViews.setRadius(10);
                viewHolder = new ViewHolder(v);
                break;
            default:
                View views = vi.inflate(R.layout.cardview_resumo_capitulo, parent, false);
                CardView cardView2 = views.findViewById(R.id.card_view);
                cardView2.setMaxCardElevation(5);
                cardView2.setRadius(10);
                viewHolder = new ViewHolder(views);
                break;
        }

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        getItemViewType(position);
        ViewHolder bindViewHolder = (ViewHolder)holder;

        // getTitulo comes from Capitulo and getDATA from Novela; a non-Novela element throws
        // ClassCastException here.
        bindViewHolder.texto.setText(((Novela) list.get(position)).getTitulo());
        bindViewHolder.data.setText(((Novela) list.get(position)).getDATA());


        final Novela p = (Novela) list.get(position);
        bindViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read again from list at click time, using the position captured when
                // the row was bound.
                if(isOnline()==true) {
                // Chapters are stored under their novela's name, as ResumePreviousFragment saves them.
                PreviousChapterFragment chapterFragment = PreviousChapterFragment.newInstance(((Novela) list.get(position)).getNOVELA(), ((Novela) list.get(position)).getID());
                // The replaced fragment goes on the back stack, so Back returns to this list.
                PresentationNovelaView.fragmentManager.beginTransaction().replace(
                        R.id.frame, chapterFragment, null)
                        .addToBackStack(null).commit();
                }else{
                    Toast.makeText(mContext,"Sem conexão com internet\ntente novamente",Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Compares the current hour in the Brazil/East zone with target; target 21 gives true from
     * 21:00 to 21:59 there and false otherwise.
     */
    private boolean timeNovela(int target) {
        TimeZone myTimeZone = TimeZone.getTimeZone("Brazil/East");
        Calendar myCal = Calendar.getInstance(myTimeZone);
        int hourOfDay = myCal.get(Calendar.HOUR_OF_DAY);
        if (hourOfDay == target) {
            return true;
        }else{
            return false;
        }
    }

    @Override
    public int getItemCount() {
        // Counts the current list, which filterData may have replaced.
        return list.size();
    }

    public void filterData(List<Object> filteredItems) {
        // A null list is reset to listData and filteredItems is ignored; otherwise filteredItems
        // becomes the shown list while listData stays as given to the constructor.
        if(list == null) {
            list = listData;
        }
        else {
            list = filteredItems;
        }

        // Rebinds every visible row, since no finer change notification is computed.
        notifyDataSetChanged();

    }

    @Override
    public int getItemViewType(int position) {

        return DEFAULT_VIEW_TYPE;
    }

    /**
     * Inner class bound to the cardview_resumo_capitulo views txtTexto, txtData and card_view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView texto,data;
        public CardView cardView;

        public ViewHolder(View v) {
            super(v);
            texto = v.findViewById(R.id.txtTexto);
            data = v.findViewById(R.id.txtData);
            cardView = v.findViewById(R.id.card_view);

        }
    }


}
