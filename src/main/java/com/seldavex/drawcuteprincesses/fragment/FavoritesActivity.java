/*
 * Shows the favourite characters stored in the SQLite table draw and rebuilds the grid on every
 * resume. onCreateView only inflates the grid and sets the tap listener. onResume fills the
 * favourites list and the adapter rows together and in the same order, so a grid position indexes
 * both. A tap turns the row's stored position text into an index and passes it to Home.openDetail,
 * which loads Home.inform before starting Detail.
 */
package com.seldavex.drawcuteprincesses.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.seldavex.drawcuteprincesses.R;
import com.seldavex.utils.DBAdapter;
import com.seldavex.utils.Favgetset;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists the favourite characters from the table draw; a tap opens the drawing screen on one.
 */
public class FavoritesActivity extends Fragment {

    private GridView grid;
    /**
     * Cleared and refilled in onResume, in step with the grid rows.
     */
    private final ArrayList<Favgetset> favourites = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        grid = (GridView) inflater.inflate(R.layout.fragment_list, container, false);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position column is TEXT. A stored "3" opens index 3 of Home.inform, and text
                // that is not a whole number makes Integer.parseInt throw NumberFormatException.
                Home.openDetail(getActivity(), Integer.parseInt(favourites.get(position).getPosition()));
            }
        });
        return grid;
    }

    /**
     * Reads the favourites again each time, so that a heart changed in Detail shows on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        favourites.clear();
        List<Map<String, Object>> rows = new ArrayList<>();
        DBAdapter myDbHelper = new DBAdapter(getActivity());
        SQLiteDatabase db = myDbHelper.getReadableDatabase();
        // Sorting by the autoincrement id shows the favourites in the order they were inserted.
        Cursor cur = db.query("draw", null, null, null, null, null, "id");
        while (cur.moveToNext()) {
            Favgetset favourite = new Favgetset();
            favourite.setTitle(cur.getString(cur.getColumnIndexOrThrow("title")));
            favourite.setPosition(cur.getString(cur.getColumnIndexOrThrow("position")));
            favourite.setMain_img(cur.getString(cur.getColumnIndexOrThrow("main_img")));
            favourites.add(favourite);
            // drawableId drops the last four characters of main_img, so "rose.png" looks up the
            // drawable named rose.
            rows.add(Home.row(Home.drawableId(getActivity(), favourite.getMain_img()), favourite.getTitle()));
        }
        // The cursor and the helper are closed on each resume, and the next resume opens a new
        // helper.
        cur.close();
        myDbHelper.close();
        Home.fill(grid, rows);
    }
}
