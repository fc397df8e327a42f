package com.seldavex.drawcuteprincesses.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import androidx.fragment.app.Fragment;

import com.seldavex.drawcuteprincesses.R;
import com.seldavex.drawcuteprincesses.activity.Detail;
import com.seldavex.utils.GetSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists every character of assets/characters.json; a tap opens the drawing screen on it.
 */
public class Home extends Fragment {

    /**
     * The characters, in the order of the data file. Detail and Detailold read it as their list.
     */
    public static ArrayList<GetSet> inform;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.fragment_list, container, false);
        loadInform(getActivity());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (GetSet character : inform) {
            rows.add(row(drawableId(getActivity(), character.getMain_img()), character.getTitle()));
        }
        fill(grid, rows);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openDetail(getActivity(), position);
            }
        });
        return grid;
    }

    /**
     * Reads the characters from the data file once.
     */
    public static void loadInform(Context context) {
        if (inform != null) {
            return;
        }
        try (InputStream in = context.getAssets().open("characters.json")) {
            byte[] data = new byte[in.available()];
            in.read(data);
            JSONArray characters = new JSONArray(new String(data, "UTF-8"));
            ArrayList<GetSet> list = new ArrayList<>();
            for (int i = 0; i < characters.length(); i++) {
                JSONObject character = characters.getJSONObject(i);
                JSONArray steps = character.getJSONArray("step_imgs");
                String[] stepImgs = new String[steps.length()];
                for (int j = 0; j < steps.length(); j++) {
                    stepImgs[j] = steps.getString(j);
                }
                GetSet getSet = new GetSet();
                getSet.setTitle(character.getString("title"));
                getSet.setMain_img(character.getString("main_img"));
                getSet.setStep_imgs(stepImgs);
                list.add(getSet);
            }
            inform = list;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("characters.json", e);
        }
    }

    /**
     * Opens the drawing screen on the character at that index of inform.
     */
    static void openDetail(Context context, int position) {
        loadInform(context);
        Intent intent = new Intent(context, Detail.class);
        intent.putExtra("EXTRA_position", position);
        context.startActivity(intent);
    }

    /**
     * The drawable of an image name such as "rose.png", as Detail looks it up.
     */
    static int drawableId(Context context, String imageName) {
        return context.getResources().getIdentifier(imageName.substring(0, imageName.length() - 4),
                "drawable", context.getPackageName());
    }

    static Map<String, Object> row(Object image, String title) {
        Map<String, Object> row = new HashMap<>();
        row.put("image", image);
        row.put("title", title);
        return row;
    }

    /**
     * Shows the rows in the grid, each an image (a drawable id or a file path) and a title.
     */
    static void fill(GridView grid, List<Map<String, Object>> rows) {
        grid.setAdapter(new SimpleAdapter(grid.getContext(), rows, R.layout.item_list,
                new String[]{"image", "title"}, new int[]{R.id.img_item, R.id.txt_item}));
    }
}
