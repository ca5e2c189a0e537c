/*
 * Persists a list of Novela objects as one JSON string in the private NOVELA_APP preferences file,
 * under a key chosen per instance, so separate instances keep separate lists in the same file.
 * Nothing is cached: each load reparses the whole string, and addList, updateList and removeList
 * are read-modify-write cycles over loadNovelas and storeNovelas.
 */
package app.ixneria.iptv.data.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedPreference
{
    /**
     * Public, static and not final, so every instance shares this file name and changing it
     * redirects all of them.
     */
    public static String PREFS_NAME = "NOVELA_APP";
    public String LISTNOVELAS = "listvideos";

    /**
     * Each instance reads and writes the list under its own key.
     */
    public SharedPreference(String listKey) {
        LISTNOVELAS = listKey;
    }

    public void storeNovelas(Context context, List<Novela> favorites) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString(LISTNOVELAS, jsonFavorites);
        // commit writes synchronously on the calling thread; its boolean success result is
        // ignored.
        editor.commit();
    }

    public ArrayList<Novela> loadNovelas(Context context) {
        SharedPreferences settings;
        List<Novela> favorites;
        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        // A missing key yields null, which callers treat differently from an empty stored list.
        if (settings.contains(LISTNOVELAS)) {
            String jsonFavorites = settings.getString(LISTNOVELAS, null);
            Gson gson = new Gson();
            Novela[] favoriteItems = gson.fromJson(jsonFavorites,
                    Novela[].class);

            favorites = Arrays.asList(favoriteItems);
            // Arrays.asList returns a fixed-size view; copying it into an ArrayList lets addList
            // append and makes the cast on return succeed.
            favorites = new ArrayList<Novela>(favorites);
        } else
            return null;

        return (ArrayList<Novela>) favorites;
    }


    public Novela loadNovelaAt(Context context, int index) {
        SharedPreferences settings;
        List<Novela> favorites;
        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        if (settings.contains(LISTNOVELAS)) {
            String jsonFavorites = settings.getString(LISTNOVELAS, null);
            Gson gson = new Gson();
            Novela[] favoriteItems = gson.fromJson(jsonFavorites,
                    Novela[].class);

            favorites = Arrays.asList(favoriteItems);
            favorites = new ArrayList<Novela>(favorites);
        } else
            return null;

        // index must lie in 0 to size minus one, else get throws IndexOutOfBoundsException; a
        // missing key returns null before this point.
        return favorites.get(index);
    }

    public Novela loadCapitulo(Context context, String key) {
        SharedPreferences settings;
        List<Novela> favorites;
        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        if (settings.contains(LISTNOVELAS)) {
            String jsonFavorites = settings.getString(LISTNOVELAS, null);
            Gson gson = new Gson();
            Novela[] favoriteItems = gson.fromJson(jsonFavorites,
                    Novela[].class);

            favorites = Arrays.asList(favoriteItems);
            favorites = new ArrayList<Novela>(favorites);

            // Linear scan returning the first entry whose ID equals key; an entry with a null ID
            // makes getID().equals throw NullPointerException.
            for (Novela n : favorites){
                if(n.getID().equals(key)){
                    return n;
                }
            }

        } else
            return null;

      return null;
    }


    public Novela loadNovela(Context context, String key) {
        SharedPreferences settings;
        List<Novela> favorites;
        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        if (settings.contains(LISTNOVELAS)) {
            String jsonFavorites = settings.getString(LISTNOVELAS, null);
            Gson gson = new Gson();
            Novela[] favoriteItems = gson.fromJson(jsonFavorites,
                    Novela[].class);

            favorites = Arrays.asList(favoriteItems);
            favorites = new ArrayList<Novela>(favorites);
        } else
            return null;

               // Same lookup rule: the first ID match wins, and null is returned both for a
               // missing key and for no match.
               for (Novela f : favorites) {
                   if (f.getID().equals(key)) {
                       return f;
                   }
               }


        return null;
    }

    public void addList( Context context, Novela product) {
        List<Novela> favorites = loadNovelas(context);
        if (favorites == null)
            favorites = new ArrayList<Novela>();
        // Appends without checking IDs, so adding two items with ID "7" stores both; loadNovela
        // then returns the first and updateList replaces both.
        favorites.add(product);
        storeNovelas(context, favorites);
    }

    public void updateList(Context context, Novela product) {
        List<Novela> favorites = loadNovelas(context);
        // Replaces every entry whose ID matches product's, using TextUtils.equals so two null IDs
        // also match; with no match the list is stored unchanged and product is not added.
        for(int x=0; favorites != null && x< favorites.size();x++){
            Novela cart_item = favorites.get(x);
            if (TextUtils.equals(cart_item.getID(), product.getID()))
            {
                favorites.set(x, product);
            }
        }
        // When nothing was stored yet, an empty JSON array is written under the key.
        if (favorites == null)
            favorites = new ArrayList<Novela>();

        storeNovelas(context, favorites);
    }

    public void removeList(Context context) {
        ArrayList<Novela> favorites = loadNovelas(context);
        if (favorites != null) {
            // Removing the list from itself empties it, so the key stays present holding an empty
            // array and later loads return an empty list rather than null.
            favorites.removeAll(favorites);
            storeNovelas(context, favorites);
        }
    }
}
