/*
 * Fills a grid with the PNG drawings in the folder named after the app_name string under external
 * storage, rebuilding it on each resume so that new saves show on return. Each row's image is the
 * file's absolute path and its title is empty, and both go through Home.fill.
 */
package com.seldavex.drawcuteprincesses.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.seldavex.drawcuteprincesses.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Shows the saved drawings, the PNG files in the app's folder of external storage, newest first.
 */
public class MyWork extends Fragment {

    private GridView grid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        grid = (GridView) inflater.inflate(R.layout.fragment_list, container, false);
        return grid;
    }

    @Override
    public void onResume() {
        super.onResume();
        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        // listFiles returns null when the folder is missing or is not a directory. The null check
        // below then leaves the grid with an empty adapter.
        File[] drawings = folder.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".png");
            }
        });
        List<Map<String, Object>> rows = new ArrayList<>();
        if (drawings != null) {
            Arrays.sort(drawings, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // The arguments are swapped so that a larger lastModified comes first: a file
                    // changed at 2000 sorts before one changed at 1000.
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File drawing : drawings) {
                rows.add(Home.row(drawing.getAbsolutePath(), ""));
            }
        }
        Home.fill(grid, rows);
    }
}
