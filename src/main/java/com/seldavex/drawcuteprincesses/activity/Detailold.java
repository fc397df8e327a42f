/*
 * Runs one drawing lesson: the step images of the character at `position` in `Home.inform` are
 * shown under a finger-drawing canvas, with brush, eraser, colour, size, undo and redo tools,
 * favourites kept in the SQLite table "draw", saving to shared storage, image sharing, ads and a
 * rating prompt. Most handlers read shared state set elsewhere: `position` and `currentStep` pick
 * the image, `lengthImg` bounds the step buttons, `imgCount` decides which views a tool shows, and
 * `addcount` against `maxaddcount` paces interstitials inside `SetData`. `onCreate` must build the
 * interstitial before `intialize`, because `intialize` calls `SetData`, which may show it. The
 * next button walks the steps and, on the last one, either moves straight to the next character or
 * goes through the save dialog first, which then calls `toNextDraw`.
 */
package com.seldavex.drawcuteprincesses.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.seldavex.drawcuteprincesses.R;
import com.seldavex.drawcuteprincesses.fragment.Home;
import com.seldavex.utils.DBAdapter;
import com.seldavex.utils.Favgetset;
import com.seldavex.utils.GetSet;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.onegravity.colorpicker.ColorPickerDialog;
import com.onegravity.colorpicker.ColorPickerListener;
import com.onegravity.colorpicker.SetColorPickerListenerEvent;
import com.sdsmdg.harjot.crollerTest.Croller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

public class Detailold extends AppCompatActivity implements View.OnTouchListener, ColorPickerListener {
    private static final int CAMERA_REQUEST = 1888;
    private static final int MY_CAMERA_PERMISSION_CODE = 100;
    /**
     * Helper and database used by the heart button; both are replaced with new objects on each
     * tap.
     */
    DBAdapter myDbHelper;
    SQLiteDatabase db;
    /**
     * Favourite rows found for the current position; `Favourites` replaces the whole list, and its
     * size alone decides the heart icon.
     */
    ArrayList<Favgetset> informFav;
    ArrayList<Favgetset> informAds;
    String Title;
    /**
     * Values of the last row read; both the background task and the delete loop write them.
     */
    String step, iposition, level, main_image;
    /**
     * Name of the preferences file opened in `intialize`; the rating flag lives elsewhere, in the
     * activity's own preferences.
     */
    public static final String MyPREFERENCES = "Follow";
    /**
     * Counts `SetData` calls since the last interstitial attempt; `SetData` resets it when it
     * equals `maxaddcount`.
     */
    int addcount = 0;
    int q = 1;
    int b = 1, favouriteState = 1;
    SharedPreferences sharedpreferences;
    /**
     * Tool handlers branch on this value: 0 shows the canvas, 1 shows the canvas and hides the
     * reference image, -1 hides the canvas and shows the image.
     */
    int imgCount = 0;
    private InterstitialAd mInterstitialAd;
    ImageView  img_point, btn_next, btn_previous;
    RelativeLayout  btn_save, btn_delete, btn_size, btn_rubber, btn_chooseColor,btn_brush, btn_share;
    RelativeLayout rl_slider, main_frame,rl_share,rl_viewPager;
    TextView txt_step_count, txt_steps,close;
    String[] names;
    Typeface typ_mahoni;
    String strSkip;
    String strImgName, strMenu;
    private DrawinggView drawView;
    /**
     * Set in `intialize`; used to turn drawable file names into resource ids with `getIdentifier`.
     */
    private static String PACKAGE_NAME;
    String appName;
    ImageView btn_fav,btn_undo,btn_redo,btn_close;
    /**
     * `position` indexes `datapage`; `currentStep` indexes that character's step images, from 0 to
     * `lengthImg` - 1.
     */
    int position, currentStep;
    ImageView gridbackg,loadimage,img_drawed,img_fulldrawed;
    /**
     * Assigned the same list object as `Home.inform` in `onCreate`, so both names see the same
     * characters.
     */
    ArrayList<GetSet> datapage;
    /**
     * The last three are all set to the size dial's progress, which is a value in dp.
     */
    Integer number = 5, brushhsize = 1, lastbrushsize;
    Croller npicker;
    /**
     * Step count of the current character; the next and previous buttons stop at index `lengthImg`
     * - 1, and it stays 0 when `datapage` is null.
     */
    private int lengthImg;
    AdRequest adRequest;
    LinearLayout adView;
    AdView mAdView;
    /**
     * Gesture modes for `onTouch`: `mode` picks whether a move pans (DRAG) or pinches (ZOOM).
     */
    private static final int NONE = 0;
    private static final int ZOOM = 2;
     private static final int DRAG = 1;
    /**
     * `matrix` is the shown transform; `savedMatrix` is its snapshot at gesture start, and each
     * move rebuilds from the snapshot so changes don't pile up event by event.
     */
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    private int mode = NONE;
    private PointF start = new PointF();
    private PointF mid = new PointF();
    private float oldDist = 1f;
    private float startRotation = 0f;
    private float newRot = 0f;
    /**
     * Coordinates of the first two pointers when the second finger lands; rotation is only applied
     * while this is non-null.
     */
    private float[] lastEvent = null;
    /**
     * -1 means no colour dialog is open; the id is kept across recreation so the picker's listener
     * can be attached again.
     */
    private int mDialogId = -1;
    /**
     * Holds the paint colour last picked: it seeds the colour picker and is restored after
     * recreation.
     */
    private int mBackgroundColor = Color.BLACK;
    boolean isopen = false;
    /**
     * Default of 3, replaced by the remote config value "addcount" once the fetch completes.
     */
    private int maxaddcount = 3;
    /**
     * Every `numberRate`-th move to a new character calls `rateus`; `numberCharaRate` counts moves
     * toward that.
     */
    private int numberRate = 2;
    private int numberCharaRate = 0;
    Cursor cur =null;
    /**
     * True once an interstitial was shown or forced for the current character; `toNextDraw` clears
     * it.
     */
    private boolean addShowedBefore = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restore the open dialog id and the paint colour first, so the listener attach below uses
        // the saved id.
        if (savedInstanceState != null) {
            mDialogId = savedInstanceState.getInt("mDialogId");
            mBackgroundColor = savedInstanceState.getInt("mBackgroundColor");
        }

        // Status and navigation bar colours can only be set from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            getWindow().setNavigationBarColor(getResources().getColor(R.color.moreapp));
            getWindow().setStatusBarColor(getResources().getColor(R.color.moreapp));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Do something for lollipop and above versions

            setContentView(R.layout.activity_detailold);
        } else {

            // do something for phones running an SDK before lollipop
            setContentView(R.layout.activity_detailold);
        }
        // Defaults come from XML, so `getLong("addcount")` has a value even before any fetch;
        // `fetch(60)` accepts cached values up to 60 seconds old.
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaults(R.xml.remote_config_defaults);

        remoteConfig.fetch(60)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // The listener runs on this activity's thread and only while it is alive;
                        // a failed fetch still reaches the read below, which then gets the active
                        // or default value.
                        if (task.isSuccessful()) {

                            maxaddcount = (int) remoteConfig.getLong("addcount");
                            remoteConfig.activateFetched();
                        }
                        // `getLong` reads the active values, so the read taken after
                        // `activateFetched` is the one that sees freshly fetched numbers.
                        maxaddcount = (int) remoteConfig.getLong("addcount");
                    }
                });

        // Reattaches this activity to a colour dialog that survived recreation, so later picks
        // still reach `onColorChanged`.
        if (mDialogId != -1) {
            SetColorPickerListenerEvent.setListener(mDialogId, this);
        }
        // Must come before `intialize`: `SetData` may call `mInterstitialAd`.
        AdShow();
        // If `Home.inform` is null, step display, favourites data and the step buttons all skip
        // their work.
        datapage = Home.inform;
        intialize();
        AdShowBanner();

    }
    /**
     * Finds the views, reads the character position, starts the favourite lookup, shows the first
     * step and wires the buttons; `onCreate` calls it once.
     */
    public void intialize() {
        // Needed before `SetData`, which resolves image names through it.
        PACKAGE_NAME = getPackageName();
        txt_step_count = findViewById(R.id.txt_step_count);
        txt_steps = findViewById(R.id.txt_steps);
        btn_fav=findViewById(R.id.btn_fav);

        btn_save = findViewById(R.id.btn_save);
        btn_previous = findViewById(R.id.btn_previous);
        btn_size = findViewById(R.id.brushSize);
        btn_rubber=findViewById(R.id.rubber);
        btn_chooseColor=findViewById(R.id.chooseColor);
        btn_brush = findViewById(R.id.brush);
        btn_next = findViewById(R.id.btn_next);
        btn_delete  = findViewById(R.id.btn_delete);
        gridbackg = findViewById(R.id.gridbackg);
        loadimage = findViewById(R.id.decrip);
        img_point=findViewById(R.id.img_point);
        close=findViewById(R.id.close);
        btn_undo=findViewById(R.id.btn_undo);
        btn_redo=findViewById(R.id.btn_redo);
        btn_share=findViewById(R.id.btn_share);
        main_frame = findViewById(R.id.rel_text);
        rl_slider = findViewById(R.id.icons);
        drawView = findViewById(R.id.drawing);
        npicker = findViewById(R.id.number_picker);
        rl_share=findViewById(R.id.rl_share);
        btn_close=findViewById(R.id.btn_close);
        rl_viewPager=findViewById(R.id.rl_viewPager);
        img_drawed=findViewById(R.id.img_drawed);
        img_fulldrawed=findViewById(R.id.img_fulldrawed);
        typ_mahoni = Typeface.createFromAsset(getAssets(), "font/mahoni.otf");
        txt_step_count.setTypeface(typ_mahoni);
        txt_steps.setTypeface(typ_mahoni);
        // Index of the chosen character; 0 if the intent has no extra.
        position = getIntent().getIntExtra("EXTRA_position", 0);
        informFav = new ArrayList<Favgetset>();
        // Runs on a background thread; the heart icon is set later in `onPostExecute`.
        new Favourites().execute();
        SpannableString spanString = new SpannableString(getResources().getString(R.string.skip));
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        sharedpreferences=getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // `currentStep` is still 0 here, so the first step loads; this call also counts toward
        // `addcount`.
        SetData(position,0);
        clickEvent();

        // Example: a character with step images a, b, c gives `lengthImg` 3 and steps 0 to 2.
        if (datapage!=null){
            lengthImg = datapage.get(position).getStep_imgs().length;
        }
    }

    /**
     * Opens a chooser that shares a text link to this app's store page.
     */
    private  void shareApp(){
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+getPackageName());
        startActivity(Intent.createChooser(shareIntent, "Share link!"));
    }
    /**
     * Wires every button; all handlers run on the UI thread and share the fields above.
     */
    public void clickEvent() {

        // The thumbnail appears only on a last step; tapping it opens the full-size overlay, and
        // `btn_close` hides it again.
        img_drawed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_viewPager.setVisibility(View.VISIBLE);
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_viewPager.setVisibility(View.GONE);
            }
        });
        rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_slider.setVisibility(View.GONE);
            }
        });
        // Share captures what is on screen now, not a saved file.
        btn_share.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            // The grid is hidden during capture so it is not in the picture, and
                            // the white cache background fills transparent areas; the bitmap is
                            // copied before the cache is turned off.
                            gridbackg.setVisibility(View.GONE);
                            main_frame.setDrawingCacheEnabled(true);
                            main_frame.setDrawingCacheBackgroundColor(Color.WHITE);
                            Bitmap bitmap = Bitmap.createBitmap(main_frame.getDrawingCache());
                            main_frame.setDrawingCacheEnabled(false);
                            gridbackg.setVisibility(View.VISIBLE);

                            // Written under the app's cache dir as images/image.png, replaced on
                            // every share; `FileProvider` turns it into a content URI the
                            // receiving app can read.
                            File cachePath = new File(getCacheDir(), "images");
                            cachePath.mkdirs(); // don't forget to make the directory
                            FileOutputStream stream = new FileOutputStream(cachePath + "/image.png"); // overwrites this image every time
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            stream.close();
                            File newFile = new File(cachePath + "/image.png");
                            // The authority string must match the provider declared for this app,
                            // or `getUriForFile` throws.
                            Uri contentUri = FileProvider.getUriForFile(Detailold.this, getResources().getString(R.string.authority), newFile);

                            //Open share dialog
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.setType("image/png");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                            startActivity(Intent.createChooser(shareIntent, "Share image using"));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }


                }
        );

        // Asks before clearing; only "yes" calls `startNew`, and "Cancel" leaves the drawing as it
        // is.
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder adb=new AlertDialog.Builder(Detailold.this);
                adb.setTitle("New drawing");
                adb.setMessage("Start new drawing (you will lose the current drawing)?");

                adb.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        drawView.startNew();
                        dialog.dismiss();
                    }
                });

                adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });

                adb.show();

            }
        });
        btn_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without storage permission this tap only asks for it; the user must tap again
                // once it is granted.
                if (ActivityCompat.checkSelfPermission(Detailold.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Detailold.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                } else {

                    Log.d("CheckButtonB", "" + b);
                    // favouriteState is 1 when the current character is not a favourite and 2
                    // when it is. Favourites.onPostExecute sets it, and this handler inserts or
                    // deletes the row and steps favouriteState by one.
                    if (favouriteState == 1)

                    {
                        // New row fields: `step` is the last step index, e.g. 3 for four images;
                        // if `datapage` is null only `position` is stored.
                        myDbHelper = new DBAdapter(Detailold.this);
                        db = myDbHelper.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        if (datapage != null) {
                            values.put("title", datapage.get(position).getTitle());
                            values.put("step", datapage.get(position).getStep_imgs().length - 1);
                            values.put("main_img", datapage.get(position).getMain_img());
                        }
                        values.put("position", position);
                        db.insert("draw", null, values);
                        myDbHelper.close();

                        btn_fav.setImageResource(R.drawable.like);
                        favouriteState++;

                    } else {

                        myDbHelper = new DBAdapter(Detailold.this);
                        db = myDbHelper.getWritableDatabase();
                        // Matches on position alone, so every row saved for this character is
                        // removed, duplicates included.
                        cur = db.rawQuery("Delete from draw where position='" + position + "';", null);
                                        Log.e("delete1",   "Delete from draw where position=" + position + " ;", null);
                        if (cur != null)
                        {
                            if (cur.getCount() != 0)
                            {
                                if (cur.moveToFirst())
                                {
                                    do {
                                        Favgetset cn = new Favgetset();
                                        cur.getString(cur.getColumnIndex("id"));
                                        Title = cur.getString(cur.getColumnIndex("title"));
                                        step = cur.getString(cur.getColumnIndex("step"));
                                        Log.d("viewdd","" + cur.getColumnIndex("step"));
                                        iposition = cur.getString(cur.getColumnIndex("position"));
                                        level = cur.getString(cur.getColumnIndex("level"));
                                        main_image = cur.getString(cur.getColumnIndex("main_img"));

                                        cn.setTitle(Title);
                                        cn.setStep_imgs(step);
                                        cn.setPosition(iposition);
                                        cn.setLevel(level);
                                        cn.setMain_img(main_image);

                                        informFav.add(cn);
                                    } while (cur.moveToNext());
                                }
                            }
                        }
                        cur.close();
                        db.close();
                        myDbHelper.close();

                        // Back to the not-favourite icon, with `favouriteState` going from 2 to 1.
                        btn_fav.setImageResource(R.drawable.unlike);
                        favouriteState--;
                    }
                }
            }
        });

        // Toggles the size dial; every branch sets `ifDraw`, so opening the dial counts as drawing
        // for the next-button save prompt.
        btn_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (imgCount == 0) {
                    if (rl_slider.getVisibility() == View.VISIBLE) {
                        rl_slider.setVisibility(View.GONE);


                    } else {
                        rl_slider.setVisibility(View.VISIBLE);

                        rl_slider.bringToFront();



                    }
                    drawView.ifDraw=true;





                } else if (imgCount == 1) {

                    if (rl_slider.getVisibility() == View.VISIBLE) {
                        rl_slider.setVisibility(View.GONE);

                    } else {

                        rl_slider.setVisibility(View.VISIBLE);
                        rl_slider.bringToFront();

                    }
                    drawView.setVisibility(View.VISIBLE);
                    loadimage.setVisibility(View.GONE);
                    drawView.ifDraw=true;


                } else if (imgCount == -1) {

                    if (rl_slider.getVisibility() == View.VISIBLE) {
                        rl_slider.setVisibility(View.GONE);

                    } else {

                        rl_slider.setVisibility(View.VISIBLE);
                        rl_slider.bringToFront();


                    }
                    loadimage.setVisibility(View.VISIBLE);
                    drawView.setVisibility(View.GONE);
drawView.ifDraw=true;

                }

                // Registered again on each tap; the dial progress is taken as dp for both the
                // preview dot and the brush.
                npicker.setOnProgressChangedListener(new Croller.onProgressChangedListener() {
                    @Override
                    public void onProgressChanged(int progress) {
                        npicker.setLabel(String.valueOf(progress));
                        number = progress;
                        brushhsize = number;
                        lastbrushsize = brushhsize;
                        // Only the preview dot is converted to pixels, e.g. progress 10 at density
                        // 2.0 gives a 20 px square; `setBrushSize` gets the dp value.
                        int pxValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, lastbrushsize, getResources().getDisplayMetrics());
                        img_point.getLayoutParams().height=pxValue;
                        img_point.getLayoutParams().width=pxValue;
                        img_point.requestLayout();
                        drawView.setBrushSize(lastbrushsize);

                    }


                });


            }
        });
        // Eraser mode: hides the size dial, sets the views for `imgCount`, then turns erasing on.
        btn_rubber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (imgCount == 0) {
                    rl_slider.setVisibility(View.GONE);
                    drawView.setVisibility(View.VISIBLE);

                } else if (imgCount == 1) {
                    rl_slider.setVisibility(View.GONE);
                    drawView.setVisibility(View.VISIBLE);
                    loadimage.setVisibility(View.GONE);



                } else if (imgCount == -1)
                {
                    rl_slider.setVisibility(View.GONE);
                    drawView.setVisibility(View.GONE);
                    loadimage.setVisibility(View.VISIBLE);


                }

                drawView.onErase(true);




            }
        });

        // Leaves erase mode, then opens the colour picker seeded with the current paint colour.
        btn_chooseColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (imgCount == 0) {

                    drawView.onErase(false);
                    rl_slider.setVisibility(View.GONE);
                    drawView.setVisibility(View.VISIBLE);

                } else if (imgCount == 1) {
                    drawView.onErase(false);
                    rl_slider.setVisibility(View.GONE);
                    drawView.setVisibility(View.VISIBLE);
                    loadimage.setVisibility(View.GONE);



                } else if (imgCount == -1) {
                    drawView.onErase(false);
                    rl_slider.setVisibility(View.GONE);
                    drawView.setVisibility(View.GONE);
                    loadimage.setVisibility(View.VISIBLE);

                }

                // The id from `show` is kept so `onSaveInstanceState` can store it and the
                // listener can be reattached after recreation.
                mDialogId = new ColorPickerDialog(Detailold.this, mBackgroundColor, true).show();
                SetColorPickerListenerEvent.setListener(mDialogId, Detailold.this);

            }
        });

        // Steps back one image; nothing happens on step 0 or when there is no data.
        btn_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    if (datapage != null && datapage.get(position).getStep_imgs().length > 0) {

                    if (currentStep > 0) {
                        // Leaving the last step undoes what reaching it set: the plain next icon
                        // returns and the thumbnail hides.
                        if (currentStep == lengthImg - 1) {
                            btn_next.setImageResource(R.drawable.next);
                            img_drawed.setVisibility(View.GONE);


                        }
                        currentStep = currentStep - 1;

                        // The field is updated first because `SetData` reads `currentStep`, not
                        // its argument.
                        SetData(position, currentStep);

                        // Overwrites the "0/n" that `SetData` writes, e.g. stepping back from 4 of
                        // 0 to 4 shows "3/4".
                        txt_step_count.setText(currentStep + "/" + (datapage.get(position).getStep_imgs().length - 1));
                    }

                }
            }
        });

        // Brush mode: erasing off and `ifDraw` set, then views shown for `imgCount`.
        btn_brush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (imgCount == 0) {
                    drawView.setVisibility(View.VISIBLE);
                        rl_slider.setVisibility(View.GONE);
                    drawView.ifDraw=true;
                    drawView.onErase(false);

                } else if (imgCount == 1) {
                    drawView.setVisibility(View.VISIBLE);
                         loadimage.setVisibility(View.GONE);
                        rl_slider.setVisibility(View.GONE);
                    drawView.ifDraw=true;
                    drawView.onErase(false);

                } else if (imgCount == -1) {
                    drawView.setVisibility(View.GONE);
                        loadimage.setVisibility(View.VISIBLE);
                        rl_slider.setVisibility(View.GONE);
                    drawView.ifDraw=true;
                    drawView.onErase(false);

                }

            }
        });
        // Undo and redo are handled entirely by the drawing view.
        btn_undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                drawView.onUndo();


            }
        });
        btn_redo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                drawView.onRedo();


            }
        });
        // Asks to save; after "yes" an interstitial may follow, and the character does not change.
        btn_save.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        saveDrawing(true);

                    }
                }
        );
        // Before the last step it advances one image; on the last step it moves to the next
        // character, asking to save first if anything was drawn.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              if (lengthImg > 0) {
                  if (currentStep < lengthImg - 1) {
                      currentStep = currentStep + 1;

                      // on the last step of a short drawing, force the interstitial on the next SetData
                      if (!addShowedBefore && lengthImg-1<maxaddcount && currentStep==lengthImg-1) {
                          // Example: with steps 0 to 2 and `maxaddcount` 3, reaching step 2 sets
                          // `addcount` to 3, so the `SetData` just below meets the limit and tries
                          // an ad.
                          addcount = maxaddcount;
                          addShowedBefore= true;
                      }
                        SetData(position, currentStep);
                        // Written after `SetData`, whose "0/n" would otherwise stay.
                        txt_step_count.setText(currentStep + "/" + (lengthImg - 1));

                        if (datapage != null) {
                            if (currentStep == lengthImg - 1) {

                                // The next character's preview replaces the next icon only if that
                                // character is not the list's last entry, e.g. with size 10,
                                // position 7 qualifies and 8 does not.
                                if (position + 1 <= datapage.size() - 2) {
                                    String nextimagePrivew = datapage.get(position + 1).getMain_img();
                                    // Drops the last four characters to get the resource name,
                                    // e.g. "abc.png" becomes "abc"; `getIdentifier` returns 0 if
                                    // no such drawable exists.
                                    String nextimagePrivewStr = nextimagePrivew.substring(0, nextimagePrivew.length() - 4);
                                    int nextimage = getResources().getIdentifier(nextimagePrivewStr, "drawable", PACKAGE_NAME);
                                    btn_next.setImageResource(nextimage);
                                }
                                // Thumbnail and full view show the current character's finished
                                // image.
                                if (position + 1 <= datapage.size() - 1) {
                                    String lastimagePrivew = datapage.get(position).getMain_img();
                                    String lastimagePrivewStr = lastimagePrivew.substring(0, lastimagePrivew.length() - 4);
                                    int lastimage = getResources().getIdentifier(lastimagePrivewStr, "drawable", PACKAGE_NAME);
                                    img_drawed.setVisibility(View.VISIBLE);
                                    img_drawed.setImageResource(lastimage);
                                    img_fulldrawed.setImageResource(lastimage);

                                }


                            }
                        }

                    }

                    else if (currentStep == lengthImg - 1)
                  {

                      Log.d("TAGComparaison","nextpositionS= "+position+"1 datapageSIZE= "+datapage.size());

                      // Same bound as in `toNextDraw`; past it the user only gets a toast.
                      if (position+1<=datapage.size()-2){

// Nothing drawn means nothing to lose, so it moves on at once; otherwise the save dialog moves on
// after either answer.
if (!drawView.ifDraw) {
    toNextDraw();
}else {
    saveDrawing(false);
}
                      }else {
                          Toast.makeText(Detailold.this,getString(R.string.no_more_characters),Toast.LENGTH_SHORT).show();
                      }



                    }

                }
            }
        });
    }

    /**
     * Switches to the next character and resets the per-character state; it does nothing unless
     * that character exists and is not the list's last entry.
     */
    public void toNextDraw() {

        Log.d("TAGdatapage", "toNextDraw: "+datapage.size()+"position="+(position+1));

        if (datapage != null && position+1<datapage.size()-1) {

                // Assigned before the check, so the next-button bounds use the new character's
                // count from here on.
                lengthImg = datapage.get(position + 1).getStep_imgs().length;
            Log.d("TAGdatapage", "toNextDraw: dkhl1");
                if (lengthImg > 0) {
                    Log.d("TAGdatapage", "toNextDraw: dkhl2");
                    btn_next.setImageResource(R.drawable.next);
                    img_drawed.setVisibility(View.GONE);

                    // `addcount` 0 restarts ad pacing, and `SetData` then raises it to 1; step 0
                    // and the new position must be set before `SetData` reads them.
                    currentStep = 0;
                    position=position+1;

                     addcount = 0;

                    SetData(position, currentStep);
                    txt_step_count.setText(currentStep + "/" + (datapage.get(position).getStep_imgs().length - 1));
                    // Reloads the favourite state, since the heart must now reflect the new
                    // position.
                    new Favourites().execute();

                    // Cleared after `SetData`, so an ad shown by that call does not stop the new
                    // character from forcing one.
                    addShowedBefore = false;

                    // Example with `numberRate` 2: the first move makes the count 1, and the
                    // second makes it 2, resets it to 0 and shows the rating dialog.
                    numberCharaRate++;
                    if (numberCharaRate==numberRate) {
                        numberCharaRate = 0;
                        rateus();
                    }
                }

            }
    }
    /**
     * Asks whether to save the current screen; `isFromSaveBtn` picks what follows the answer.
     * Without storage permission it only requests it and returns.
     */
    public void saveDrawing(boolean isFromSaveBtn) {

        try {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            } else {
                AlertDialog.Builder adb = new AlertDialog.Builder(this);
                adb.setTitle(getString(R.string.save_drawing));
                adb.setMessage(getString(R.string.do_you_want_save_drawing));
                adb.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Same capture as share: grid hidden, white background, bitmap copied from
                        // the drawing cache.
                        gridbackg.setVisibility(View.GONE);
                        main_frame.setDrawingCacheEnabled(true);
                        main_frame.setDrawingCacheBackgroundColor(Color.WHITE);
                        Bitmap bitmap = Bitmap.createBitmap(main_frame.getDrawingCache());
                        boolean saved = saveImageToExternalStorage(bitmap);
                        main_frame.setDrawingCacheEnabled(false);
                        Toast.makeText(Detailold.this, getString(saved ? R.string.saved : R.string.not_saved), Toast.LENGTH_SHORT).show();

                        gridbackg.setVisibility(View.VISIBLE);

                        // isFromSaveBtn is true for the save button, which only offers an
                        // interstitial. It is false when coming from the next button on the last
                        // step, where the canvas is cleared and the next character follows
                        // whichever answer is chosen.
                        if (isFromSaveBtn){
                            showIntersitial();
                        }else {
                            if (drawView.ifDraw) {
                                drawView.startNew();
                                drawView.ifDraw = false;
                            }
                            // Example: the count is 1 before; `toNextDraw` makes it 2, resets it
                            // to 0 and shows the dialog, so the return below avoids a second one.
                            int charaRateBefore = numberCharaRate;
                            toNextDraw();
                            // toNextDraw has asked for a rating itself when it reset the count.
                            if (charaRateBefore != 0 && numberCharaRate == 0) return;
                        }
                        // Called after every other confirmed save; rateus itself does nothing
                        // once the user has chosen to rate.
                        rateus();


                    }
                });

                // "No" still clears the canvas and moves on when reached from the next button, but
                // shows no rating dialog.
                adb.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        Toast.makeText(Detailold.this, getString(R.string.not_saved), Toast.LENGTH_SHORT).show();


                        if (!isFromSaveBtn){
                            if (drawView.ifDraw){
                                drawView.startNew();
                                drawView.ifDraw = false;
                            }

                            toNextDraw();
                        }
                    }
                });


                // Back or an outside tap closes the dialog with neither handler, so the
                // next-button flow stays on the current character.
                adb.setCancelable(true);
                adb.show();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
 /**
  * Uses this activity's own preferences file, not "Follow"; once the key "israteit" exists the
  * dialog never shows again.
  */
 public void rateus(){
    SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
        if (!sharedPreferences.contains("israteit")){
            AlertDialog.Builder rate = new AlertDialog.Builder(Detailold.this);
            rate.setView(R.layout.alert_rate);

            rate.setPositiveButton(getString(R.string.rateapp), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String url = "https://play.google.com/store/apps/details?id="+getPackageName();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // `commit` writes at once, before the store page opens; "not now" leaves the
                    // key unset, so the dialog comes back later.
                    SharedPreferences.Editor editor             = sharedPreferences.edit();
                    editor.putBoolean("israteit", true);
                    editor.commit();
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            });
            rate.setNegativeButton(getString(R.string.not_now), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            rate.show();
        }
    }
    /**
     * Shows the interstitial only when ads are enabled by the resource flag and one is already
     * loaded; otherwise it does nothing.
     */
    public void showIntersitial() {
        if (getResources().getString(R.string.insertialvisible).equals("yes")) {
            if (mInterstitialAd.isLoaded()) {

                mInterstitialAd.show();
            }
        }
    }
    /**
     * Loads the favourite rows for the current position off the UI thread, then sets the heart
     * icon and favouriteState from whether any row exists. It runs again whenever the position
     * changes.
     */
    private class Favourites extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... params) {


            // A new list, handed to informFav at the end, so that rows from an earlier position
            // never count toward the icon. The list, helper, database and cursor are this task's
            // own, so the heart button on the UI thread can neither change nor close them.
            ArrayList<Favgetset> informFav = new ArrayList<Favgetset>();
            DBAdapter myDbHelper = new DBAdapter(Detailold.this);
            // Without permission it only requests it, and the empty list assigned below gives the
            // not-favourite icon.
            if (ActivityCompat.checkSelfPermission(Detailold.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Detailold.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            } else {



                SQLiteDatabase db = myDbHelper.getReadableDatabase();
                try {


                    // Every row with this position is read, so duplicate rows still count as
                    // favourite.
                    Cursor cur = db.rawQuery("select * from draw where position='" + position + "';", null);
                    Log.d("SIZWA",""+cur.getCount());
                    if (cur != null)

                    {
                        if (cur.getCount() != 0)

                        {
                            if (cur.moveToFirst())
                            {
                                do
                                {
                                    Favgetset cn = new Favgetset();
                                    cur.getString(cur.getColumnIndex("id"));
                                    Title = cur.getString(cur.getColumnIndex("title"));
                                    step = cur.getString(cur.getColumnIndex("step"));
                                    Log.d("viewdd","" + cur.getColumnIndex("step"));
                                    iposition = cur.getString(cur.getColumnIndex("position"));
                                    level = cur.getString(cur.getColumnIndex("level"));
                                    main_image  = cur.getString(cur.getColumnIndex("main_img"));

                                    cn.setTitle(Title);
                                    cn.setStep_imgs(step);
                                    cn.setPosition(iposition);
                                    cn.setLevel(level);
                                    cn.setMain_img(main_image);

                                    informFav.add(cn);
                                }
                                while (cur.moveToNext());
                            }
                        }
                    }

                    cur.close();
                    db.close();
                    myDbHelper.close();
                }

                catch(Exception e){

                }
            }
            // Assigned even after a swallowed exception, so the icon reflects whatever rows were
            // read before the failure.
            Detailold.this.informFav = informFav;
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {




            // Runs on the UI thread after `doInBackground`, so the icon and `favouriteState`
            // change where button handlers can see them.
            Log.d("CheckB", "" + b);
            // No row for this position means not a favourite, so favouriteState = 1 and the next
            // tap inserts one.
            if (informFav.size() == 0)

            {

                btn_fav.setImageResource(R.drawable.unlike);
                favouriteState = 1;


            }

            else

            {
                btn_fav.setImageResource(R.drawable.like);
                favouriteState = 2;


            }

        }
    }


    /**
     * Everything about the image index is read from the field this.currentStep, not from the
     * parameter, so callers must set the field before calling. The position parameter picks the
     * character.
     */
    public void SetData(int position, int stepIndex) {
        // Ad pacing example with `maxaddcount` 3: calls 1 to 3 raise the count to 3, call 4 resets
        // it, tries the ad and leaves it at 1, so attempts come every third call from then on,
        // shown or not.
        if (addcount == maxaddcount) {
            addcount = 0;
            if (getResources().getString(R.string.insertialvisible).equals("yes")) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    // Set only if the ad really shows; an ad that is not loaded still resets the
                    // count.
                    addShowedBefore = true;
                }
            }

        }
        addcount++;
        Log.d("addcountTAG", "SetData: " + addcount);
        // With null or empty data nothing loads and the label is left alone.
        if (datapage != null && datapage.size() > 0) {
            names = datapage.get(position).getStep_imgs();
            // Always writes "0/n"; callers that track the step overwrite it afterwards.
            txt_step_count.setText("0/" + (Home.inform.get(position).getStep_imgs().length - 1));
            // Guards the index, since `currentStep` may belong to a longer character.
            if (this.currentStep < names.length) {
                String image = names[this.currentStep];
                String name = image.substring(0, image.length() - 4);
                int imageId = getResources().getIdentifier(name, "drawable", PACKAGE_NAME);
                // Glide loads the drawable by resource id into the reference view; the listener
                // re-fits it once it is ready.
                Glide.with(this)
                        .load(imageId)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .fitCenter()
                        .listener(new RequestListener<Integer, GlideDrawable>() {

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                                zoomOut(resource);
                                // Returning false lets Glide still set the drawable on the view as
                                // usual.
                                return false;
                            }

                            @Override
                            public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(loadimage);
            }
        }

    }
    /**
     * Builds a matrix that fits the drawable's size into the view's bounds, centred; e.g. 400x200
     * into 800x800 scales by 2 to 800x400 and shifts it down 200.
     */
    private void zoomOut(Drawable resource) {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, resource.getIntrinsicWidth(), resource.getIntrinsicHeight()),
                new RectF(0, 0, loadimage.getWidth(),
                        loadimage.getHeight()), Matrix.ScaleToFit.CENTER);
        loadimage.setImageMatrix(matrix);
        loadimage.requestLayout();
    }

    /**
     * Pans, pinches and rotates the touched image view through `matrix`; only views this is
     * attached to as a listener are affected.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setAdjustViewBounds(false);
        float scale;

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Snapshot at touch-down; drags are measured from `start`.
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());

                lastEvent = null;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);

                // A spread of 10 px or less is ignored, keeping a tiny `oldDist` from blowing up
                // the scale ratio.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                }

                // Saved so rotation can apply later; `startRotation` is the angle the rotation is
                // measured from.
                lastEvent = new float[4];
                lastEvent[0] = event.getX(0);
                lastEvent[1] = event.getX(1);
                lastEvent[2] = event.getY(0);
                lastEvent[3] = event.getY(1);
                startRotation = rotation(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                lastEvent = null;
                // Lifting a finger restores the canvas visibility that `imgCount` calls for.
                if (imgCount == 0) {
                    drawView.setVisibility(View.VISIBLE);


                } else if (imgCount == 1) {
                    drawView.setVisibility(View.VISIBLE);

                } else if (imgCount == -1) {
                    drawView.setVisibility(View.GONE);

                }
                break;
            case MotionEvent.ACTION_MOVE:

                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    float dx = (event.getX() - start.x); // create the transformation in the matrix of points
                    float dy = (event.getY() - start.y);
                    matrix.postTranslate(dx, dy); // apply the translation to the matrix
                } else if (mode == ZOOM) {
                    // Scale is the ratio of spreads, e.g. fingers moving from 100 px to 150 px
                    // apart give 1.5, around the midpoint saved at the second touch.
                    float newDist = spacing(event);


                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        scale = (newDist / oldDist);
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                    // Rotation needs a third pointer; it turns by the change in angle around the
                    // view's centre, estimated from translation plus half the view size times x
                    // scale.
                    if (lastEvent != null && event.getPointerCount() == 3) {
                        newRot = rotation(event);
                        float r = newRot - startRotation;
                        float[] values = new float[9];
                        matrix.getValues(values);
                        float tx = values[Matrix.MTRANS_X];
                        float ty = values[Matrix.MTRANS_Y];
                        float sx = values[Matrix.MSCALE_X];
                        float xc = (view.getWidth() / 2) * sx;
                        float yc = (view.getHeight() / 2) * sx;
                        matrix.postRotate(r, tx + xc, ty + yc);
                    }
                }
                break;
        }

        view.setImageMatrix(matrix);
        // Consumes every event, so this view keeps receiving the rest of each gesture.
        return true; // indicate event was handled
    }

    /**
     * Distance between the first two pointers, e.g. offsets 3 and 4 give 5; any exception, such as
     * a missing second pointer, gives 0.
     */
    private float spacing(MotionEvent event) {
        try {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        } catch (Exception e) {
            return 0f;
        }
    }

    /**
     * Stores in `point` the average of the first two pointers' positions.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Angle in degrees, from -180 to 180, of the line from the second pointer to the first.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Writes the bitmap as PNG in a folder named after the app at the storage root; true only if
     * every step finished, and false on any exception.
     */
    public boolean saveImageToExternalStorage(Bitmap finalBitmap) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        String myDir = root + "/" + getString(R.string.app_name) + "/";
        try {

            File file = new File(myDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            // A random UUID makes each name new, so earlier saves are never replaced.
            String fname = UUID.randomUUID().toString();
            file = new File(myDir, "Editor" + fname + ".png");

            String filepath = file.getAbsolutePath();
            if (file.exists()) file.delete();
            file.createNewFile();
            OutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

            // Asks the media scanner to index the new file so galleries can list it.
            galleryAddPic(filepath);

            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void galleryAddPic(String filepath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(filepath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    /**
     * These keys pair with the ones read at the start of `onCreate`.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mDialogId", mDialogId);
        outState.putInt("mBackgroundColor", mBackgroundColor);
    }

    /**
     * Called by the picker with the chosen colour; it is kept for the next dialog and applied to
     * the brush at once.
     */
    @Override
    public void onColorChanged(int color) {
        mBackgroundColor = color;
        drawView.setPaintColor(mBackgroundColor);
    }

    /**
     * The dialog is gone, so nothing is reattached after recreation.
     */
    @Override
    public void onDialogClosing() {
        mDialogId = -1;
    }
    /**
     * Adds a smart banner to the `adView` container only when the banner resource flag is "yes";
     * the container is shown once an ad loads.
     */
    public  void  AdShowBanner(){//google admob
        if (getResources().getString(R.string.bannervisible).equals("yes")) {
            adRequest = new AdRequest.Builder().build();
            adView = findViewById(R.id.adView);
            mAdView = new AdView(this);
            mAdView.setAdUnitId(Constant.BN);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            adView.addView(mAdView);

            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                    // A failed load immediately asks again with the same request.
                    mAdView.loadAd(adRequest);
                }
            });
        }
    }

    /**
     * Creates and loads the interstitial only when the flag is "yes"; otherwise it stays null,
     * which is why every use checks the same flag first.
     */
    public void AdShow() {
        if (getResources().getString(R.string.insertialvisible).equals("yes")) {
            mInterstitialAd = new InterstitialAd(this);
            // set the ad unit ID
            mInterstitialAd.setAdUnitId(Constant.INT);

            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            // load ad
            mInterstitialAd.loadAd(adRequest);

            mInterstitialAd.setAdListener(new AdListener() {

                // A closed ad is replaced at once, so the next attempt can find one loaded.
                public void onAdClosed() {
                    super.onAdClosed();
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest);

                }

                // A failed load is retried at once with a new request.
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest);
                }

                public void onAdLeftApplication() {
                    super.onAdLeftApplication();

                }

                public void onAdOpened() {
                    super.onAdOpened();

                }

                public void onAdLoaded() {
                    super.onAdLoaded();


                }
            });
        }
    }


}
