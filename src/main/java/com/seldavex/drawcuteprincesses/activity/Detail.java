/*
 * Runs one drawing lesson. It shows the step images of one character from the list that Home holds
 * and lays a TouchImageViewNew over them for the user to paint on. The toolbar sets brush, eraser,
 * colour and size, and handles undo, redo, clear, save, share and favourite. Next and previous
 * move currentStep through the steps; past the last step, toNextDraw starts a new Detail on the
 * following position and closes this one a second later. The static position and numberCharaRate
 * outlive that hand-off, and reset() zeroes them with addcount whenever the screen closes any
 * other way. onCreate must fill datapage before intialize, which sets position before the
 * favourites lookup and SetData read it.
 */
package com.seldavex.drawcuteprincesses.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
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
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.seldavex.drawcuteprincesses.R;
import com.seldavex.drawcuteprincesses.fragment.Home;
import com.seldavex.utils.Ads;
import com.seldavex.utils.DBAdapter;
import com.seldavex.utils.Favgetset;
import com.seldavex.utils.GetSet;
import com.seldavex.utils.PrefManager;
import com.seldavex.utils.TouchImageViewNew;
import com.google.android.gms.ads.InterstitialAd;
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

/**
 * Implements ColorPickerListener so the picker opened from the colour button reports each chosen
 * colour, and its own closing, back to this activity.
 */
public class Detail extends BaseActivity implements ColorPickerListener  {

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    public static final String MyPREFERENCES = "Follow";

    private static String PACKAGE_NAME;
    PrefManager prefManager;
    /**
     * Number of step images for the current character. Steps run from 0 to lengthImg-1, so the
     * counter reads "current/(lengthImg-1)", and next and previous treat lengthImg-1 as the last
     * step.
     */
    private int lengthImg;
    /**
     * Static, so the index of the current character in datapage is shared with the instance that
     * toNextDraw starts. That instance also reads it from its intent extra, and reset() sets it
     * back to 0.
     */
    static int position;
    String[] names;
    int q = 1;
    int b = 1;
    int favouriteState = 1;
    int imgCount = 0;
    int movezoom = 0;
    String Title;
    String step;
    String iposition;
    String level;
    String main_image;
    /**
     * number and brushhsize start at 5 and 1 and change only when the size knob reports progress;
     * then both take the knob value.
     */
    Integer number= 5;
    Integer brushhsize=1;
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    private int mode = NONE;
    private PointF start = new PointF();
    private PointF mid = new PointF();
    private float oldDist = 1f;
    private float startRotation = 0f;
    private float newRot = 0f;
    private float[] lastEvent = null;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, the saved picker id and colour are read back, so a picker that was
        // open keeps reporting to this new instance (registered again below) and the next picker
        // opens on the same colour.
        if (savedInstanceState != null) {
            mDialogId = savedInstanceState.getInt("mDialogId");
            mBackgroundColor = savedInstanceState.getInt("mBackgroundColor");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Navigation and status bar colours can only be set from API 21 (Lollipop); older
            // versions keep the theme's colours.
            getWindow().setNavigationBarColor(getResources().getColor(R.color.moreapp));
            getWindow().setStatusBarColor(getResources().getColor(R.color.moreapp));
        }

        // toNextDraw raises numberCharaRate each time the user moves on to another character. With
        // numberRate at 2, every second new character opens with the rating prompt and the count
        // restarts: 0 becomes 1 with no prompt, then 2 with a prompt, then back to 0.
        if (numberCharaRate==numberRate){
            numberCharaRate = 0;
            rateus();
        }
        setContentView(R.layout.activity_detail);
        CheckForAds();
        // An id other than -1 means a picker was open before recreation. Registering this instance
        // under that id sends its colour callbacks here instead of to the destroyed one;
        // onDialogClosing sets the id back to -1.
        if (mDialogId != -1) {
            SetColorPickerListenerEvent.setListener(mDialogId, this);
        }
        // The shared Ads instance is pointed at the Constant.INT2 unit, and its interstitial
        // object is kept so SetData can check isLoaded and show it directly.
        ads = Ads.getInstance(getApplicationContext());
        ads.changeAdUnit(Constant.INT2);
        mInterstitialAd = ads.mmInterstitialAd;
        // Every lookup by position in this screen uses this list, so it must be set before
        // intialize runs. If it is null, no step is loaded and lengthImg stays 0, which turns the
        // next button into a no-op.
        datapage = Home.inform;
        intialize();
    }
    /**
     * Binds every view, links the two image views, starts the favourites lookup, shows the
     * tutorial if needed, loads the current step and wires the buttons. lengthImg is computed only
     * at the end, after SetData, from the entry at position.
     */
    public void intialize() {

            PACKAGE_NAME = getPackageName();
            txt_step_count =  findViewById(R.id.txt_step_count);
            txt_steps =  findViewById(R.id.txt_steps);
            btn_fav =  findViewById(R.id.btn_fav);
            btn_save =  findViewById(R.id.btn_save);
            btn_previous =  findViewById(R.id.btn_previous);
            btn_size =  findViewById(R.id.brushSize);
            btn_rubber =  findViewById(R.id.rubber);
            btn_chooseColor =  findViewById(R.id.chooseColor);
            btn_brush =  findViewById(R.id.brush);
            btn_next =  findViewById(R.id.btn_next);
            btn_delete =  findViewById(R.id.btn_delete);

            loadimage =  findViewById(R.id.touchimage);
            drawView =  findViewById(R.id.drawing);
            // The step image view and the drawing view are each handed the other through
            // setCopiedImage, so they are set up as a pair before any touch or button reaches
            // them.
            loadimage.setCopiedImage(drawView);
            drawView.setCopiedImage(loadimage);
            img_point = findViewById(R.id.img_point);
            close =  findViewById(R.id.close);
             btn_undo =  findViewById(R.id.btn_undo);

            btn_redo =  findViewById(R.id.btn_redo);

            btn_share =  findViewById(R.id.btn_share);

             main_frame= findViewById(R.id.rel_text);


            rl_slider=  findViewById(R.id.icons);
            npicker =  findViewById(R.id.number_picker);

            rl_share =  findViewById(R.id.rl_share);
            btn_close= findViewById(R.id.btn_close);
        rl_viewPager= findViewById(R.id.rl_viewPager);
        img_drawed= findViewById(R.id.img_drawed);
        img_fulldrawed= findViewById(R.id.img_fulldrawed);

        //        Typeface
            typ_mahoni = Typeface.createFromAsset(getAssets(),"font/mahoni.otf");
            txt_step_count.setTypeface(typ_mahoni);
            txt_steps.setTypeface(typ_mahoni);

            // Without the extra, the screen opens on the first entry of the list (index 0). It is
            // set before the favourites lookup below, which reads it.
            position=getIntent().getIntExtra("EXTRA_position",0);
            informFav = new ArrayList<>();
            // Runs the favourites lookup in the background; its onPostExecute sets the heart icon
            // and favouriteState.
            new Favourites().execute();

            SpannableString content = new SpannableString(getResources().getString(R.string.skip));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        prefManager=PrefManager.getInstance(context);
        // The tutorial shows on every visit until the user taps "I UNDERSTAND"; tapping OK only
        // dismisses it.
        if (prefManager.isFirstTimeTuto()){
            tutoalert();
        }
        // The step that gets loaded is taken from currentStep; the second argument is not read by
        // SetData.
        SetData(position,0);
        clickEvent();
        // Computed after SetData. A null list leaves lengthImg at 0; an entry with 6 step images
        // gives lengthImg 6 and a last step of 5.
        if (datapage!= null)
            lengthImg = datapage.get(position).getStep_imgs().length;
    }

    /**
     * Builds the tutorial dialog from alert_tuto. Only the negative button clears PrefManager's
     * first-time flag, so closing it with OK or by cancelling keeps it coming back.
     */
    private void tutoalert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(Detail.this);
        builder.setView(R.layout.alert_tuto);
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();


                    }

                });

        builder.setNegativeButton("I UNDERSTAND",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int which) {
                        prefManager.setFirstTimeTuto(false);

                    }
                });

        builder.show();
    }

    /**
     * Shares a plain-text link to the app's store page, built from the package name, through the
     * system chooser. FLAG_ACTIVITY_NEW_DOCUMENT lets the chosen target open as its own entry in
     * recents.
     */
    private void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(intent, "Share link!"));
    }

    /**
     * Registers every toolbar handler once, called from intialize. Most handlers act on drawView,
     * rl_slider and the step fields rather than returning anything.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void clickEvent(){

        // The finished-character thumbnail appears only on the last step (see btn_next). Tapping
        // it opens rl_viewPager with the full image, and btn_close hides it again.
        img_drawed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_viewPager.setVisibility(View.VISIBLE);

            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_viewPager.setVisibility(View.GONE);

            }
        });
        rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_slider.setVisibility(View.GONE);
            }
        });


        // The capture runs 500 ms after performDoubleTap rather than at once, so main_frame is
        // snapshotted only after the drawing view has had time to act on that call.
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawView.performDoubleTap();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareImage();

                    }
                }, 500);
            }
        });

        // Asks before calling startNew on the drawing, since the message warns the current drawing
        // is lost; Cancel leaves it as it is.
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(Detail.this);
                builder.setTitle("New drawing");
                builder.setMessage("Start new drawing (you will lose the current drawing)?");
                builder.setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                drawView.startNew();
                                dialog.dismiss();

                            }
                        });
                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        });

                builder.show();

            }
        });



        // Without storage permission the tap only requests it and changes nothing; the user must
        // tap again once it is granted.
        btn_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ActivityCompat.checkSelfPermission(Detail.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Detail.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

                } else {

                    Log.d("CheckButtonB", b + "");

                    // favouriteState is 1 while this character is not a favourite and 2 while it
                    // is. The Favourites task sets it at start-up, and each tap moves it one way or
                    // the other.
                    if (favouriteState == 1) {

                        // The new row stores the title, the index of the last step (length - 1, so
                        // 5 for six images), the main image and the position, which the lookup and
                        // the removal both match on. If datapage is null, only the position is
                        // written.
                        myDbHelper = new DBAdapter(Detail.this);
                        db = myDbHelper.getWritableDatabase();


                        ContentValues values = new ContentValues();


                        if (datapage!= null) {
                            values.put("title", datapage.get(Detail.position).getTitle());
                            values.put("step", datapage.get(Detail.position).getStep_imgs().length-1);
                            values.put("main_img", datapage.get(Detail.position).getMain_img());
                        }
                            values.put("position", Detail.position);
                        db.insert("draw", null, values);

                        myDbHelper.close();
                        btn_fav.setImageResource(R.drawable.like);
                        // Moves favouriteState from 1 to 2 together with the filled heart,
                        // matching what the Favourites task reports for a position that has a row.
                        favouriteState = favouriteState+1;
                    } else {

                        myDbHelper = new DBAdapter(Detail.this);

                        db = myDbHelper.getWritableDatabase();

                        cur = db.rawQuery("Delete from draw where position='" + Detail.position + "';", null);

                        Log.e("delete1", "Delete from draw where position=" + Detail.position + " ;", null);

                        if (cur != null && cur.getCount() != 0) {
                            if (cur.moveToFirst()) {
                                do {

                                    Favgetset getset = new Favgetset();

                                    cur.getString(cur.getColumnIndex("id"));
                                    Title = cur.getString(cur.getColumnIndex("title"));
                                    step = cur.getString(cur.getColumnIndex("step"));
                                    Log.d("viewdd", "" + cur.getColumnIndex("step"));

                                    iposition = cur.getString(cur.getColumnIndex("position"));
                                    level = cur.getString(cur.getColumnIndex("level"));
                                    main_image = cur.getString(cur.getColumnIndex("main_img"));



                                    getset.setTitle(Title);
                                    getset.setStep_imgs(step);
                                    getset.setPosition(iposition);
                                    getset.setLevel(level);
                                    getset.setMain_img(main_image);


                                    informFav.add(getset);


                                } while (cur.moveToNext());
                            }
                        }

                        cur.close();

                        db.close();
                        myDbHelper.close();

                        // The empty heart and state 1 go back together, so the next tap inserts
                        // the row again.
                        btn_fav.setImageResource(R.drawable.unlike);

                        favouriteState = favouriteState-1;

                    }
                }




            }
        });


        // Each of the three handled imgCount values toggles the size panel and turns ifDraw on;
        // any other value changes neither. The knob listener is installed again on every tap, so
        // in this code the knob's progress reaches the brush only after this button has been
        // tapped once.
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

                    // ifDraw is what btn_next reads on the last step to choose between asking to
                    // save and moving straight on, so opening the size panel counts as having
                    // drawn.
                    drawView.ifDraw = true;


                }

                else if (imgCount == 1) {


                    if (rl_slider.getVisibility() == View.VISIBLE) {
                        rl_slider.setVisibility(View.GONE);
                    } else {

                        rl_slider.setVisibility(View.VISIBLE);
                        rl_slider.bringToFront();
                    }

                    drawView.ifDraw = true;

                }

                else if (imgCount == -1) {


                    if (rl_slider.getVisibility() == View.VISIBLE) {
                        rl_slider.setVisibility(View.GONE);
                    } else {

                        rl_slider.setVisibility(View.VISIBLE);
                        rl_slider.bringToFront();
                    }

                    drawView.ifDraw = true;

                }

                npicker.setOnProgressChangedListener(new Croller.onProgressChangedListener() {

                    @Override
                    public void onProgressChanged(int progress) {
                        npicker.setLabel(String.valueOf(progress));

                        number = progress;

                        brushhsize=number;

                        lastbrushsize = brushhsize;

                        // The knob value becomes the width and height of the preview dot in dp;
                        // progress 10 on a screen of density 2 gives 20 by 20 pixels. The same raw
                        // value goes to the static setBrushSize, so it applies to
                        // TouchImageViewNew as a class, not only to drawView.
                        img_point.getLayoutParams().height = (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, lastbrushsize, getResources().getDisplayMetrics());


                        img_point.getLayoutParams().width = (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, lastbrushsize, getResources().getDisplayMetrics());

                        img_point.requestLayout();

                        TouchImageViewNew.setBrushSize(lastbrushsize);

                    }
                });
            }
        });


        // Hides the size panel for the three handled imgCount values and switches drawView to
        // erasing; the brush and colour buttons switch it back with onErase(false).
        btn_rubber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (imgCount == 0) {
                    rl_slider.setVisibility(View.GONE);
                } else if (imgCount == 1) {
                    rl_slider.setVisibility(View.GONE);
                }
                else if (imgCount == -1) {
                    rl_slider.setVisibility(View.GONE);
                }


                drawView.onErase(true);
            }
        });


        // Leaves erase mode, then opens the picker seeded with the last chosen colour (black at
        // first). This activity is registered under the returned id so onColorChanged receives the
        // picks.
        btn_chooseColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imgCount == 0) {
                    drawView.onErase(false);
                    rl_slider.setVisibility(View.GONE);
                }
                else if (imgCount == 1){
                    drawView.onErase(false);
                    rl_slider.setVisibility(View.GONE);
                }
                else if (imgCount == -1){
                    drawView.onErase(false);
                    rl_slider.setVisibility(View.GONE);
                }

               mDialogId = new ColorPickerDialog(Detail.this,mBackgroundColor,true).show();
               SetColorPickerListenerEvent.setListener(mDialogId, Detail.this);
            }
        });

        // Steps back only when above step 0. Leaving the last step undoes what btn_next did on
        // arriving there: the arrow icon returns and the thumbnail hides. With 5 steps, a tap on
        // step 4 goes to 3 and the counter reads "3/4".
        btn_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (datapage!= null) {
                    if (datapage.get(position).getStep_imgs().length>0) {
                        if (currentStep > 0) {

                            if (currentStep == lengthImg-1) {
                                btn_next.setImageResource(R.drawable.next);
                                img_drawed.setVisibility(View.GONE);
                            }

                            // Decremented before SetData because SetData loads names[currentStep],
                            // not its second argument.
                            currentStep--;

                            SetData(position, currentStep);

                            txt_step_count.setText(currentStep + "/" + (datapage.get(position).getStep_imgs().length-1));
                        }
                    }
                }
            }
        });

        // imgCount 0 shows the drawing layer over the step image, and 1 shows it while hiding the
        // step image. -1 does the opposite: it hides the drawing layer and shows the step image.
        // Each case sets ifDraw and leaves erase mode. The panel is made INVISIBLE here, which
        // keeps its layout space, unlike the GONE the other buttons use.
        btn_brush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imgCount == 0) {
                    drawView.setVisibility(View.VISIBLE);
                    rl_slider.setVisibility(View.INVISIBLE);
                    drawView.ifDraw=true;
                    drawView.onErase(false);

                }

                else if (imgCount  == 1) {
                    drawView.setVisibility(View.VISIBLE);
                    loadimage.setVisibility(View.INVISIBLE);
                    rl_slider.setVisibility(View.INVISIBLE);
                    drawView.ifDraw=true;
                    drawView.onErase(false);

                }

                else if (imgCount  == -1) {
                    drawView.setVisibility(View.INVISIBLE);
                    loadimage.setVisibility(View.VISIBLE);
                    rl_slider.setVisibility(View.INVISIBLE);
                    drawView.ifDraw=true;
                    drawView.onErase(false);

                }
            }
        });


        // Undo and redo are handled entirely by drawView; this activity keeps no history of its
        // own.
        btn_undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawView.onUndo();
            }
        });

        btn_redo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                drawView.onRedo();
            }
        });



        // A save from this button stays on the current step, and a confirmed save is followed by
        // an interstitial.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDrawing(true);
            }
        });


        // Before the last step, a tap advances one step. On the last step, a tap moves on to the
        // next character, through the save dialog if ifDraw is set.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lengthImg>0) {


                    // With lengthImg 4 the steps are 0 to 3: taps on 0, 1 and 2 advance, and a tap
                    // on 3 falls to the last-step branch below.
                    if (currentStep < lengthImg-1) {
                        currentStep++;

                        // Short drawings force the interstitial on their last step
                        if (!addShowedBefore) {
                            // addcount is set to the interval itself, so the SetData call just
                            // below meets addcount == Constant.addcount and shows the ad if ads
                            // are on and loaded. With an interval of 5 and 4 step images (last
                            // step 3, and 3 < 5), arriving at step 3 triggers this once.
                            // addShowedBefore blocks a repeat until toNextDraw clears it.
                            if (lengthImg-1 < Constant.addcount) {
                                if (currentStep == lengthImg-1) {
                                    addcount= Constant.addcount;
                                    addShowedBefore= true;
                                }

                            }
                        }
                        SetData(position, currentStep);

                        txt_step_count.setText(currentStep + "/" + (lengthImg - 1));

                        if (datapage != null) {
                            if (currentStep==lengthImg-1) {
                                // The arrow turns into the following character's main image only
                                // when that character can be opened, which is the same bound the
                                // last-step branch uses. Drawable names are the file name minus
                                // its last four characters, the extension.
                                if (position + 1 <= datapage.size() - 2) {

                                    String mainImageCharacter = datapage.get(position + 1).getMain_img();
                                    String truncatedCharacter = mainImageCharacter.substring(0, mainImageCharacter.length() - 4);
                                    int main_imageid = getResources().getIdentifier(truncatedCharacter, "drawable", PACKAGE_NAME);
                                    btn_next.setImageResource(main_imageid);

                                }

                                // This wider bound holds for every position except the last one in
                                // datapage. It shows the finished current character as a thumbnail
                                // and in the full-size view.
                                if (position + 1 <= datapage.size() - 1) {
                                    String mainImageCurrentCharacter = datapage.get(position).getMain_img();
                                    String truncatedCurrentCharacter = mainImageCurrentCharacter.substring(0, mainImageCurrentCharacter.length() - 4);
                                    int main_imageidCurrent = getResources().getIdentifier(truncatedCurrentCharacter, "drawable", PACKAGE_NAME);
                                    img_drawed.setVisibility(View.VISIBLE);
                                    img_drawed.setImageResource(main_imageidCurrent);
                                    img_fulldrawed.setImageResource(main_imageidCurrent);

                                }
                            }

                        }
                    }

                    else  if (currentStep == lengthImg-1) {


                        Log.d("TAGComparaison","nextpositionS= " + position + "1 datapageSIZE= " + datapage.size());

                        // Another character opens only while position + 1 <= datapage.size() - 2.
                        // With 10 entries, a tap from position 7 reaches 8, and from 8 the toast
                        // shows. If ifDraw is false, the move is immediate; otherwise
                        // saveDrawing(false) asks first and moves on after either answer.
                        if (position+1<=datapage.size()-2) {

                            if (!drawView.ifDraw){
                               toNextDraw();

                            } else {
                                saveDrawing(false);
                            }

                        }

                       else Toast.makeText(Detail.this, getString(R.string.no_more_characters), Toast.LENGTH_SHORT).show();
                    }

                }
            }

        });

    }

    /**
     * Renders main_frame through its drawing cache over white and writes it to images/image.png in
     * the app cache. The name is the same every time, so each share overwrites the last file. The
     * file is exposed through the FileProvider authority from resources; a write failure is only
     * printed.
     */
    private void shareImage() {
        try {
            main_frame.setDrawingCacheEnabled(true);
            main_frame.setDrawingCacheBackgroundColor(getResources().getColor(android.R.color.white));
            // The bitmap is copied out of the cache before caching is switched off, since turning
            // the cache off can release the cached bitmap.
            Bitmap bitmap = Bitmap.createBitmap(main_frame.getDrawingCache());
            main_frame.setDrawingCacheEnabled(false);
            File cachePath = new File(getCacheDir(),"images");
            cachePath.mkdirs();
            FileOutputStream stream = new FileOutputStream(cachePath+"/image.png");
            bitmap.compress(Bitmap.CompressFormat.PNG,100,stream);
            stream.close();
            Uri imageUri = FileProvider.getUriForFile(this,getResources().getString(R.string.authority),new File(cachePath+"/image.png"));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM,imageUri);
            startActivity(Intent.createChooser(intent,"Share image using"));
        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * Switches lengthImg to the next character's step count first; a character with no steps stops
     * the move. Otherwise the step, the ad count and the ad flag restart, numberCharaRate counts
     * the switch for the rating prompt, and a new Detail starts on the next position with no
     * transition animation.
     */
    public void toNextDraw() {
        Log.d("TAGdatapage", "toNextDraw: "+datapage.size()+"position="+(position + 1));
        if (datapage!= null) {
            if (position + 1 < datapage.size()-1) {

                lengthImg = datapage.get(position + 1).getStep_imgs().length;

                Log.d("TAGdatapage", "toNextDraw: dkhl1");
                if (lengthImg > 0) {
                    Log.d("TAGdatapage", "toNextDraw: dkhl2");


                    btn_next.setImageResource(R.drawable.next);
                    img_drawed.setVisibility(View.GONE);
                    currentStep = 0;
                    position++;
                    addcount = 0;
                    txt_step_count.setText(currentStep + "/" + (datapage.get(position).getStep_imgs().length - 1));
                    addShowedBefore = false ;

                    numberCharaRate++;
                    // With this set, this instance's onDestroy skips reset(), so the static
                    // position and numberCharaRate carry over to the new instance.
                    showOtherCharacter = true ;

                    Intent intent = new Intent(this, Detail.class);
                    intent.putExtra("EXTRA_position", position);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);

                    // Close this screen once the next character has started
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            Detail.this.finish();
                        }
                    }, 1000);

                }

            }
        }
    }

    /**
     * Used by the save button (isFromSaveBtn true) and by btn_next on the last step (false). The
     * user is asked first either way. With false, the drawing is cleared and toNextDraw runs after
     * yes or no, while cancelling the dialog by other means leaves the user on the last step.
     * Without storage permission it only requests it and returns.
     */
    public void saveDrawing(boolean isFromSaveBtn){
        drawView.performDoubleTap();
        try {
            if (ActivityCompat.checkSelfPermission(Detail.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Detail.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            } else {


                AlertDialog.Builder builder = new AlertDialog.Builder(Detail.this);
                builder.setTitle(getString(R.string.save_drawing));
                builder.setMessage(getString(R.string.do_you_want_save_drawing));
                builder.setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                // The white cache background fills transparent parts of the
                                // capture, so the saved PNG has a white ground.
                                main_frame.setDrawingCacheEnabled(true);
                                main_frame.setDrawingCacheBackgroundColor(getResources().getColor(android.R.color.white));


                                Bitmap bitmap = Bitmap.createBitmap(main_frame.getDrawingCache());

                                boolean saved = saveImageToExternalStorage(bitmap);

                                main_frame.setDrawingCacheEnabled(false);
                                Toast.makeText(Detail.this, getString(saved ? R.string.saved : R.string.not_saved), Toast.LENGTH_SHORT).show();


                                if (isFromSaveBtn) {
                                    ads.showInterstitial();
                                } else {
                                    // The drawing is cleared and ifDraw dropped before moving on,
                                    // so the drawing view holds no strokes from this character
                                    // when the next one starts.
                                    if (drawView.ifDraw) {
                                        drawView.startNew();

                                        drawView.ifDraw=false;
                                    }
                                    toNextDraw();
                                }
                                // Offered after every confirmed save; rateus itself stays silent
                                // once the user has chosen to rate.
                                rateus();



                            }
                        });
                builder.setNegativeButton(getString(R.string.no),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int which) {

                                dialog.cancel();

                                Toast.makeText(Detail.this, getString(R.string.not_saved), Toast.LENGTH_SHORT).show();

                                if (!isFromSaveBtn) {
                                    if (drawView.ifDraw) {
                                        drawView.startNew();
                                        drawView.ifDraw=false;
                                    }
                                    toNextDraw();

                                }

                            }
                        });

                builder.setCancelable(true);

                builder.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the rating dialog until "israteit" is stored. Only the rate button stores it, just
     * before opening the store page, so "not now" or a cancel brings the dialog back next time.
     * getPreferences is private to this activity class.
     */
    public void rateus(){
        SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);

        if (!sharedPreferences.contains("israteit")) {

            AlertDialog.Builder builder = new AlertDialog.Builder(
                    Detail.this);
            builder.setView(R.layout.alert_rate);
            builder.setPositiveButton(getString(R.string.rateapp),
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog,
                                            int which) {
                            String url = "https://play.google.com/store/apps/details?id="
                                    + getPackageName();
                            Intent i = new Intent(Intent.ACTION_VIEW);

                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("israteit", true);
                            editor.commit();

                            i.setData(Uri.parse(url));
                            startActivity(i);

                        }

                    });
            builder.setNegativeButton(getString(R.string.not_now),
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();


                        }
                    });
            builder.show();
        }
    }
    /**
     * Loads the step image at currentStep for the given character, and counts this call toward the
     * interstitial interval.
     */
    public void SetData(int position,int stepIndex){
        // Trace with an interval of 3: addcount starts at 0, and calls 1 to 3 raise it to 3. Call
        // 4 sees 3, resets, tries the ad and counts itself as 1, so after the first check one
        // comes every third call. The count resets even when ads are off or not loaded, and only a
        // shown ad sets addShowedBefore.
        if (addcount == Constant.addcount ) {
            addcount = 0;
            if (Constant.SHOWINTERSITIAL) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    addShowedBefore= true;
                }
            }
        }
        addcount++;
        Log.d("addcountTAG","SetData: "+addcount);

        if (datapage!= null) {
            if (datapage.size() > 0) {
                names = datapage.get(position).getStep_imgs();
                // The counter is always set to "0/last" here; the next and previous buttons
                // overwrite it with the real step right after calling this.
                txt_step_count.setText("0/" + (Home.inform.get(position).getStep_imgs().length-1));
                // An index past the end loads nothing and leaves the previous image showing. The
                // file name loses its last four characters ("step2.png" becomes "step2") to match
                // a drawable looked up by name in this package.
                if (currentStep < names.length) {
                    String stepImage = names[currentStep];
                    String truncatedCharacter = stepImage.substring(0, stepImage.length() - 4);
                    int main_imageid = getResources().getIdentifier(truncatedCharacter, "drawable", PACKAGE_NAME);
                    // DiskCacheStrategy.SOURCE caches only the original data. Both listener
                    // callbacks return false, so Glide still hands the image to the SimpleTarget;
                    // the listener runs first, so zoomOut sets the matrix just before the drawable
                    // is set.
                    Glide.with(Detail.this).load(main_imageid).diskCacheStrategy(DiskCacheStrategy.SOURCE).
                            fitCenter().listener(new RequestListener<Integer, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                            zoomOut(resource);
                            return false;
                        }
                    }).into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            loadimage.setImageDrawable(resource);

                        }
                    });
                }
            }



        }
    }
    /**
     * Builds a matrix that maps the drawable's intrinsic bounds onto the view's current size with
     * ScaleToFit.CENTER: one scale for both axes, the smaller of the two ratios, then centred. A
     * 1000 by 500 image in a 500 by 500 view is scaled by 0.5 to 500 by 250 and moved down 125.
     */
    private void zoomOut(Drawable myBitmap) {
        Matrix matrix = new Matrix();
        RectF drawableRect = new RectF(0, 0, myBitmap.getIntrinsicWidth(), myBitmap.getIntrinsicHeight());
        RectF viewRect = new RectF(0, 0, loadimage.getWidth(), loadimage.getHeight());
        matrix.setRectToRect(drawableRect, viewRect, Matrix.ScaleToFit.CENTER);

         loadimage.setImageMatrix(matrix);
         loadimage.requestLayout();

    }

    /**
     * Distance between the first two pointers: pointers at (0,0) and (3,4) give 5. With fewer than
     * two pointers, getX(1) throws and the catch returns 0.
     */
    private float spacing(MotionEvent event) {

        try{
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }catch (Exception e){
        }
        return 0;
    }

    /**
     * Writes the point halfway between the first two pointers into the given PointF instead of
     * allocating one; it needs two pointers.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Angle in degrees of the line from the second pointer to the first. atan2 keeps it within
     * -180 to 180; a difference of (0, 10) gives 90.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    private static final int CAMERA_REQUEST = 1888;
    private static final int SHARE_REQUEST = 1997;
    private static final int MY_CAMERA_PERMISSION_CODE = 100;

    String appName;

    /**
     * Writes the bitmap as a PNG into a folder named after the app at the root of external
     * storage. A failure is caught here and reported to the caller by returning false.
     */
    public boolean saveImageToExternalStorage(Bitmap finalBitmap)
    {
        String appName = getResources().getString(R.string.app_name);
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        String myDir = root + "/"+appName+"/";

        try
        {
            File file = new File (myDir);

            // have the object build the directory structure, if needed.
            if (!file.exists())
            {
                file.mkdirs();
            }
            // A random UUID gives every save its own file name, so saves do not overwrite one
            // another; the delete before createNewFile matters only on a clash.
            String fname = UUID.randomUUID().toString();

            File imageFile = new File(myDir, "Editor"+ fname +".png");

            String selectedOutputPath =imageFile.getAbsolutePath();

            if(imageFile.exists()) imageFile.delete();
            imageFile.createNewFile();

            OutputStream out = new FileOutputStream(imageFile);



            // Compress into png format image from 0% - 100%
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            galleryAddPic(selectedOutputPath);
            out.flush();
            out.close();
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    private void galleryAddPic(String imagePath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(imagePath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    /**
     * -1 means no picker is open; onCreate registers a listener again only when this holds a real
     * dialog id.
     */
    private int mDialogId = -1;
    /**
     * The colour the next picker opens on, and the last one picked. It is saved across recreation,
     * but reaches the brush only when onColorChanged runs.
     */
    private int mBackgroundColor = Color.BLACK;


    /**
     * Stores the open picker's id and the colour so onCreate can restore them after a
     * configuration change.
     */
    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mDialogId", mDialogId);
        outState.putInt("mBackgroundColor", mBackgroundColor);
    }


    boolean isopen =false;

    @Override
    public void onColorChanged(int color) {
        // Keeps the colour for the next picker and for saved state, then sets it as the paint
        // colour through a static call, so it applies to TouchImageViewNew as a class.
        mBackgroundColor = color;

        TouchImageViewNew.setPaintColor(mBackgroundColor);

    }

    @Override
    public void onDialogClosing() {
        mDialogId = -1;
    }

    /**
     * Checks off the UI thread whether the current position has a row in the "draw" table; back on
     * the UI thread, it sets the heart icon and favouriteState.
     */
    private class Favourites extends AsyncTask<String, Integer, Integer> {

        protected void onPreExecute() {
            super.onPreExecute();



        }

        /**
         * Rows go into a new list, handed to informFav at the end, so only rows for the current
         * position are counted. The list, helper, database and cursor are this task's own, so the
         * heart button on the UI thread can neither change nor close them meanwhile.
         */
        protected Integer doInBackground(String... params) {

            ArrayList<Favgetset> informFav = new ArrayList<>();

            DBAdapter myDbHelper = new DBAdapter(Detail.this);

            // Without storage permission no query runs and the empty list is handed over, which
            // onPostExecute reads as "not a favourite". If the query fails partway, the rows read
            // before the failure still count.
            if (ActivityCompat.checkSelfPermission(Detail.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Detail.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

            } else {

                SQLiteDatabase db = myDbHelper.getReadableDatabase();

                try {

                    Cursor cur = db.rawQuery("select * from draw where position='" + Detail.position + "';", null);

                    Log.d("SIZWA", cur.getCount() + "");

                    if (cur != null && cur.getCount() != 0) {
                        if (cur.moveToFirst()) {
                            do {

                                Favgetset getset = new Favgetset();

                                cur.getString(cur.getColumnIndex("id"));
                                Title = cur.getString(cur.getColumnIndex("title"));
                                step = cur.getString(cur.getColumnIndex("step"));
                                Log.d("viewdd", "" + cur.getColumnIndex("step"));

                                iposition = cur.getString(cur.getColumnIndex("position"));
                                level = cur.getString(cur.getColumnIndex("level"));
                                main_image = cur.getString(cur.getColumnIndex("main_img"));

                                getset.setTitle(Title);
                                getset.setStep_imgs(step);
                                getset.setPosition(iposition);
                                getset.setLevel(level);
                                getset.setMain_img(main_image);


                                informFav.add(getset);


                            } while (cur.moveToNext());
                        }
                    }

                    cur.close();

                    db.close();
                    myDbHelper.close();

                } catch (Exception e) {
                }

            }

            Detail.this.informFav = informFav;
            return null;
        }

        /**
         * informFav here is the activity's field, which doInBackground replaced before returning.
         */
        protected void onPostExecute(Integer result) {

            Log.d("CheckB", b+"");

            // No matching row means the character is not a favourite (favouriteState = 1); any
            // row means it is (favouriteState = 2).
            if (informFav.size() == 0) {
                btn_fav.setImageResource(R.drawable.unlike);
                favouriteState = 1;

            } else {

                btn_fav.setImageResource(R.drawable.like);
                favouriteState=2;
            }
        }


    }


    /**
     * Sets the step, the static position and both static counters back to zero, so the next time
     * this screen opens from the list, the ad and rating pacing start afresh.
     */
    public void reset() {
        currentStep = 0;
        position = 0;
        addcount = 0;
        numberCharaRate = 0;
        Log.d("TAGRESET","reseted");
    }

    /**
     * A screen closed by toNextDraw keeps the statics for its successor; any other close, such as
     * going back, resets them.
     */
    public void onDestroy() {
        super.onDestroy();
        if (!showOtherCharacter) {
            reset();
        }
    }
    /**
     * Static count of SetData calls since the last interstitial check. It is shared by every
     * Detail instance, set to the interval by btn_next to force an ad, and zeroed by toNextDraw
     * and reset().
     */
    static int addcount;
    String strImgName,strMenu,strSkip;
    TextView txt_step_count;
    TextView  txt_steps;
    ImageView btn_fav;
    RelativeLayout  btn_save;
    ImageView btn_previous;
    RelativeLayout btn_size;
    RelativeLayout  btn_rubber;
    RelativeLayout btn_chooseColor;
    ImageView btn_undo;
    ImageView btn_redo;
    RelativeLayout btn_brush;
    ImageView btn_next;
    RelativeLayout btn_delete;
    RelativeLayout btn_share;
    /**
     * loadimage shows the step image and drawView is the layer the user paints on; both are
     * TouchImageViewNew, linked to each other in intialize.
     */
    TouchImageViewNew loadimage;
    private TouchImageViewNew drawView;
    ImageView img_point;

    /**
     * The container captured for saving and sharing; whatever it renders is what the PNG holds.
     */
    ConstraintLayout main_frame ;
    TextView close ;
    ArrayList<GetSet> datapage ;
    Typeface typ_mahoni;
    SQLiteDatabase db;
    Cursor cur = null;
    /**
     * Rows from the "draw" table for the current position, replaced by the Favourites task; its
     * size decides the heart icon at start-up.
     */
    ArrayList<Favgetset> informFav;
    ArrayList<Favgetset> informAds;
    DBAdapter myDbHelper;
    Integer lastbrushsize;
    RelativeLayout rl_share,rl_viewPager;
    ImageView btn_close,img_drawed,img_fulldrawed;

    RelativeLayout rl_slider;
    Croller npicker;
    Ads ads;
    /**
     * Index of the shown step, starting at 0; SetData loads names[currentStep], and next and
     * previous move it within 0 to lengthImg-1.
     */
    int currentStep;

    private InterstitialAd mInterstitialAd;
    /**
     * Set only by toNextDraw; true tells onDestroy not to reset the statics, because a successor
     * instance is using them.
     */
    boolean showOtherCharacter = false ;
    /**
     * Number of character switches between rating prompts. onCreate compares numberCharaRate with
     * it, and numberCharaRate is static so the count survives each hand-off.
     */
    private int numberRate = 2 ;
    private static int numberCharaRate;
    /**
     * True once an interstitial has been shown or forced for the current character. It stops
     * btn_next from forcing another, and toNextDraw clears it.
     */
    private boolean addShowedBefore = false ;

}
