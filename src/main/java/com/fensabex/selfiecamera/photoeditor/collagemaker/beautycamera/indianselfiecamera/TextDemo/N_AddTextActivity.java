/*
 * Lets the user type a line of text, style it, and return it as a rendered bitmap. onCreate sets
 * the layout and calls initViews, which binds the views, wires the buttons and seek bars, and
 * fills four grids from colour arrays, asset fonts and pattern drawables. It leaves the font panel
 * as the only one shown. Each style button except shadow hides the keyboard, whitens every icon,
 * tints its own icon with the accent colour, then shows its panel and hides the others. On
 * confirm, the styled EditText is drawn into BitmapStore.bitmap, the static textDone and
 * savedOpacity are set, the editor is reset and the activity finishes with RESULT_OK.
 */
package com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.TextDemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import adapters.BgColorAdapter;
import adapters.FontAdapter;
import adapters.TextColorAdapter;
import adapters.TextureAdapter;
import common.BitmapStore;

import com.fensabex.selfiecamera.photoeditor.collagemaker.beautycamera.indianselfiecamera.R;

import java.io.IOException;

/**
 * Range lint checks are suppressed for the whole class. Besides the view fields below, three
 * static fields keep their values after an instance finishes.
 */
@SuppressLint("Range")
public class N_AddTextActivity extends AppCompatActivity {

    /**
     * Set to true only by a successful confirm with non-empty text. Nothing in this class sets it
     * back to false.
     */
    public static boolean textDone;
    /**
     * The opacity bar's progress at the moment of confirm, read before the bar is put back to 255.
     */
    public static int savedOpacity;
    /**
     * Asset paths such as "font/x.ttf", filled by setupFontGrid and indexed by font grid position.
     * Because it is static, it keeps its contents across instances.
     */
    public static String[] fontFiles;
    GridView fontGrid, colorGrid, bgGrid, textureGrid;
    LinearLayout fontButton, colorButton, shadowButton, bgButton, opacityButton, textureButton, sizeButton;
    ImageView fontIcon, colorIcon, shadowIcon, bgIcon, opacityIcon, textureIcon, sizeIcon;
    EditText editText;
    LinearLayout fontPanel, colorPanel, bgPanel, opacityPanel, texturePanel, sizePanel;
    LinearLayout editTextLayout;
    /**
     * Grid position of the last tapped font, written together with fontSelected in the font grid
     * listener.
     */
    int selectedFont;
    ImageView editDoneIcon;
    boolean fontSelected;
    /**
     * When true, the next shadow tap turns the shadow on. Each tap flips it, so it holds the state
     * the button will switch to next.
     */
    boolean shadowOn = true;
    private ImageView closeButton, doneButton;
    private SeekBar opacitySeek, sizeSeek;

    /**
     * Filled by loadColorArrays. The colour and background grids index textColors and bgColors by
     * tap position, so these must be loaded before those grids are set up.
     */
    public int[] textColors, rainbowColors, bgColors;

    // Renders the view, including its background, into a new bitmap.
    public static Bitmap captureView(View v) {

        // The bitmap takes the view's current size, so the view must already be laid out. A zero
        // width or height makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Drawable bgDrawable = v.getBackground();
        // The background drawable is painted first so the text lands on top of it. A view with no
        // background leaves the fresh bitmap fully transparent.
        if (bgDrawable != null) {
            bgDrawable.draw(c);
        } else {
            c.drawColor(Color.TRANSPARENT);
        }
        v.draw(c);
        return b;
    }

    /**
     * Hides the soft keyboard for whichever view has focus in the given activity.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentFocusedView = activity.getCurrentFocus();

        // With nothing focused, a new detached View stands in so getWindowToken is called on a
        // non-null view.
        if (currentFocusedView == null) {
            currentFocusedView = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
    }

    private void initViews() {
        fontIcon = (ImageView) findViewById(R.id.i1);
        colorIcon = (ImageView) findViewById(R.id.i2);
        bgIcon = (ImageView) findViewById(R.id.i4);
        opacityIcon = (ImageView) findViewById(R.id.i5);
        sizeIcon = (ImageView) findViewById(R.id.i6);
        textureIcon = (ImageView) findViewById(R.id.i7);
        editTextLayout = (LinearLayout) findViewById(R.id.edittextLL);
        // Tapping the area around the field toggles the keyboard and moves focus into the field.
        // The field is looked up from the activity at tap time, so binding editText after this
        // listener is registered still works.
        editTextLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((InputMethodManager) N_AddTextActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInputFromWindow(N_AddTextActivity.this.editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                N_AddTextActivity.this.editText.requestFocus();
            }
        });


        editText = (EditText) findViewById(R.id.edittext);

        fontButton = (LinearLayout) findViewById(R.id.text_font);
        colorButton = (LinearLayout) findViewById(R.id.text_color);
        shadowButton = (LinearLayout) findViewById(R.id.text_shadow);
        shadowIcon = (ImageView) findViewById(R.id.ic_shadow);
        bgButton = (LinearLayout) findViewById(R.id.text_bg);
        sizeButton = (LinearLayout) findViewById(R.id.text_size);
        opacityButton = (LinearLayout) findViewById(R.id.text_opacity);
        textureButton = (LinearLayout) findViewById(R.id.text_bg_texture);

        fontPanel = (LinearLayout) findViewById(R.id.textfontLL);
        colorPanel = (LinearLayout) findViewById(R.id.textcolorLL);
        bgPanel = (LinearLayout) findViewById(R.id.textbgLL);
        texturePanel = (LinearLayout) findViewById(R.id.textureLL);
        opacityPanel = (LinearLayout) findViewById(R.id.textopacityLL);
        sizePanel = (LinearLayout) findViewById(R.id.textsizeLL);

        fontGrid = (GridView) findViewById(R.id.fontGV);
        colorGrid = (GridView) findViewById(R.id.colorGV);
        bgGrid = (GridView) findViewById(R.id.bgGV);
        textureGrid = (GridView) findViewById(R.id.textureGv);

        opacitySeek = (SeekBar) findViewById(R.id.seek_opacity);
        opacitySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Divides progress by 255 to get view alpha. Progress 255 gives 1.0 (fully opaque)
                // and 128 gives about 0.50.
                N_AddTextActivity.this.editText.setAlpha(((float) progress) / 255.0f);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        sizeSeek = (SeekBar) findViewById(R.id.seek_size);
        sizeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is raw pixels: 48 gives 48px whatever the screen density.
                N_AddTextActivity.this.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Close discards the edit: it clears the text, opacity, background and colour, then
        // finishes with RESULT_CANCELED.
        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                N_AddTextActivity.this.editText.setText("");
                N_AddTextActivity.this.editText.clearFocus();
                N_AddTextActivity.this.editText.setAlpha(255.0f);
                N_AddTextActivity.this.opacitySeek.setProgress(255);
                N_AddTextActivity.this.editText.setBackgroundColor(Color.TRANSPARENT);
                // Opaque black is the default text colour this screen resets to.
                N_AddTextActivity.this.editText.setTextColor(Color.BLACK);
                // BitmapStore and textDone are left untouched on this path.
                N_AddTextActivity.this.setResult(RESULT_CANCELED);
                N_AddTextActivity.this.finish();
                N_AddTextActivity.this.recreate();
            }
        });

        // The tick inside the text area ends typing. It hides the cursor, hides itself and drops
        // the keyboard, but leaves the text and styling in place.
        editDoneIcon = (ImageView) findViewById(R.id.editDone);
        editDoneIcon.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Writes the current contents back into the field as a plain String.
                N_AddTextActivity.this.editText.setText(N_AddTextActivity.this.editText.getText().toString());
                N_AddTextActivity.this.editText.setCursorVisible(false);
                N_AddTextActivity.this.editDoneIcon.setVisibility(View.GONE);
                hideKeyboard(N_AddTextActivity.this);
            }
        });

        // Tapping the field undoes what the tick did: the tick reappears and the cursor shows
        // again.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDoneIcon.setVisibility(View.VISIBLE);
                editText.setCursorVisible(true);
            }
        });

        doneButton = (ImageView) findViewById(R.id.done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // length() counts characters, so text made only of spaces still counts as
                // non-empty and is captured.
                if (N_AddTextActivity.this.editText.length() != 0) {
                    textDone = true;
                    savedOpacity = N_AddTextActivity.this.opacitySeek.getProgress();
                    // The cursor is hidden before the capture so it is not drawn into the bitmap.
                    N_AddTextActivity.this.editText.setCursorVisible(false);
                    // The capture has to come before the resets below, which clear the text,
                    // alpha, background and colours that the bitmap should show.
                    BitmapStore.bitmap = N_AddTextActivity.captureView(N_AddTextActivity.this.editText);
                    N_AddTextActivity.this.editText.setText("");
                    N_AddTextActivity.this.editText.clearFocus();
                    N_AddTextActivity.this.editText.setAlpha(255.0f);
                    N_AddTextActivity.this.opacitySeek.setProgress(255);
                    N_AddTextActivity.this.editText.setBackgroundColor(Color.TRANSPARENT);
                    N_AddTextActivity.this.editText.setTextColor(Color.BLACK);
                    N_AddTextActivity.this.editText.setHintTextColor(Color.BLACK);
                    // Only reached when a bitmap was stored just above.
                    N_AddTextActivity.this.setResult(RESULT_OK);
                    N_AddTextActivity.this.finish();
                    N_AddTextActivity.this.recreate();
                } else {
                    // The activity stays open so the user can type.
                    Toast.makeText(N_AddTextActivity.this, "Please Enter Something !!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Colour arrays load first because setupColorGrid and setupBgGrid hand them to their
        // adapters and index them on tap.
        loadColorArrays();
        setupColorGrid();
        setupFontGrid();
        setupBgGrid();
        setupTextureGrid();

        // Five panels start hidden and the font panel stays visible. This matches onCreate tinting
        // the font icon as the active one.
        colorPanel.setVisibility(View.GONE);
        bgPanel.setVisibility(View.GONE);
        opacityPanel.setVisibility(View.GONE);
        sizePanel.setVisibility(View.GONE);
        texturePanel.setVisibility(View.GONE);

        fontButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                hideKeyboard(N_AddTextActivity.this);
                N_AddTextActivity.this.resetIconColors();
                N_AddTextActivity.this.fontIcon.setColorFilter(N_AddTextActivity.this.getResources().getColor(R.color.colorAccent));
                // A tap on an already visible panel re-tints the icon but does not hide the panel.
                // Panels close only when another button opens its own.
                if (N_AddTextActivity.this.fontPanel.getVisibility() == View.GONE) {
                    N_AddTextActivity.this.fontPanel.setVisibility(View.VISIBLE);
                    N_AddTextActivity.this.colorPanel.setVisibility(View.GONE);
                    N_AddTextActivity.this.bgPanel.setVisibility(View.GONE);
                    N_AddTextActivity.this.opacityPanel.setVisibility(View.GONE);
                    N_AddTextActivity.this.sizePanel.setVisibility(View.GONE);
                    N_AddTextActivity.this.texturePanel.setVisibility(View.GONE);
                }
            }
        });
        colorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                hideKeyboard(N_AddTextActivity.this);
                N_AddTextActivity.this.resetIconColors();
                N_AddTextActivity.this.colorIcon.setColorFilter(N_AddTextActivity.this.getResources().getColor(R.color.colorAccent));
                // Showing this panel hides the other five, so at most one of the six panels is
                // visible after any of these taps.
                if (N_AddTextActivity.this.colorPanel.getVisibility() == View.GONE) {
                    N_AddTextActivity.this.colorGrid.setVisibility(View.GONE);
                    N_AddTextActivity.this.colorGrid.setVisibility(View.VISIBLE);
                    N_AddTextActivity.this.colorPanel.setVisibility(View.VISIBLE);
                    N_AddTextActivity.this.fontPanel.setVisibility(View.GONE);
                    N_AddTextActivity.this.bgPanel.setVisibility(View.GONE);
                    N_AddTextActivity.this.sizePanel.setVisibility(View.GONE);
                    N_AddTextActivity.this.opacityPanel.setVisibility(View.GONE);
                    N_AddTextActivity.this.texturePanel.setVisibility(View.GONE);
                }
            }
        });
        bgButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                hideKeyboard(N_AddTextActivity.this);
                N_AddTextActivity.this.resetIconColors();
                N_AddTextActivity.this.bgIcon.setColorFilter(N_AddTextActivity.this.getResources().getColor(R.color.colorAccent));
                if (N_AddTextActivity.this.bgPanel.getVisibility() == View.GONE) {
                    N_AddTextActivity.this.bgPanel.setVisibility(View.VISIBLE);
                    N_AddTextActivity.this.fontPanel.setVisibility(View.GONE);
                    N_AddTextActivity.this.sizePanel.setVisibility(View.GONE);
                    N_AddTextActivity.this.colorPanel.setVisibility(View.GONE);
                    N_AddTextActivity.this.opacityPanel.setVisibility(View.GONE);
                    N_AddTextActivity.this.texturePanel.setVisibility(View.GONE);
                }
            }
        });
        shadowButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                hideKeyboard(N_AddTextActivity.this);
                N_AddTextActivity.this.resetIconColors();
                N_AddTextActivity.this.shadowIcon.setColorFilter(N_AddTextActivity.this.getResources().getColor(R.color.colorAccent));
                // Turning the shadow on draws black with radius 5, offset one pixel left and one
                // pixel down. Turning it off sets radius 0, which removes the paint's shadow
                // layer, so the white colour there is not drawn.
                if (N_AddTextActivity.this.shadowOn) {
                    N_AddTextActivity.this.editText.setShadowLayer(5.0f, -1.0f, 1.0f, Color.BLACK);
                    N_AddTextActivity.this.shadowIcon.setImageResource(R.drawable.ic_shdow2);
                    N_AddTextActivity.this.shadowOn = false;
                    // Return stops the off branch below from running on the same tap.
                    return;
                }
                N_AddTextActivity.this.shadowIcon.setImageResource(R.drawable.ic_shadow_fill);
                N_AddTextActivity.this.editText.setShadowLayer(0.0f, 0.0f, 0.0f, Color.WHITE);
                N_AddTextActivity.this.shadowOn = true;
            }
        });

        opacityButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                hideKeyboard(N_AddTextActivity.this);
                N_AddTextActivity.this.resetIconColors();
                N_AddTextActivity.this.opacityIcon.setColorFilter(N_AddTextActivity.this.getResources().getColor(R.color.colorAccent));
                if (N_AddTextActivity.this.opacityPanel.getVisibility() == View.GONE) {
                    N_AddTextActivity.this.opacityPanel.setVisibility(View.VISIBLE);
                    N_AddTextActivity.this.fontPanel.setVisibility(View.GONE);
                    N_AddTextActivity.this.colorPanel.setVisibility(View.GONE);
                    N_AddTextActivity.this.bgPanel.setVisibility(View.GONE);
                    N_AddTextActivity.this.sizePanel.setVisibility(View.GONE);
                    N_AddTextActivity.this.texturePanel.setVisibility(View.GONE);
                }
            }
        });

        sizeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                hideKeyboard(N_AddTextActivity.this);
                N_AddTextActivity.this.resetIconColors();
                N_AddTextActivity.this.sizeIcon.setColorFilter(N_AddTextActivity.this.getResources().getColor(R.color.colorAccent));
                if (N_AddTextActivity.this.sizePanel.getVisibility() == View.GONE) {
                    N_AddTextActivity.this.sizePanel.setVisibility(View.VISIBLE);
                    N_AddTextActivity.this.fontPanel.setVisibility(View.GONE);
                    N_AddTextActivity.this.colorPanel.setVisibility(View.GONE);
                    N_AddTextActivity.this.bgPanel.setVisibility(View.GONE);
                    N_AddTextActivity.this.texturePanel.setVisibility(View.GONE);
                    N_AddTextActivity.this.opacityPanel.setVisibility(View.GONE);
                }
            }
        });

        textureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                hideKeyboard(N_AddTextActivity.this);
                N_AddTextActivity.this.resetIconColors();
                N_AddTextActivity.this.textureIcon.setColorFilter(N_AddTextActivity.this.getResources().getColor(R.color.colorAccent));
                if (N_AddTextActivity.this.texturePanel.getVisibility() == View.GONE) {
                    N_AddTextActivity.this.texturePanel.setVisibility(View.VISIBLE);
                    N_AddTextActivity.this.fontPanel.setVisibility(View.GONE);
                    N_AddTextActivity.this.colorPanel.setVisibility(View.GONE);
                    N_AddTextActivity.this.bgPanel.setVisibility(View.GONE);
                    N_AddTextActivity.this.opacityPanel.setVisibility(View.GONE);
                    N_AddTextActivity.this.sizePanel.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Background grid: a tap paints the whole EditText behind the text with bgColors at that
     * position. Because the field is what gets captured, the colour ends up in the final bitmap.
     */
    private void setupBgGrid() {
        final BgColorAdapter bgColorAdapter = new BgColorAdapter(this, this.bgColors);
        this.bgGrid.setAdapter(bgColorAdapter);
        this.bgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                N_AddTextActivity.this.editText.setBackgroundColor(N_AddTextActivity.this.bgColors[i]);
                // The adapter records which position was chosen, and notifyDataSetChanged redraws
                // the cells so the highlight moves.
                bgColorAdapter.select(i);
                bgColorAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setupFontGrid() {
        try {
            // Lists file names directly under the assets folder "font". If this throws, the error
            // is printed and fontFiles keeps whatever it already held.
            fontFiles = getAssets().list("font");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (fontFiles != null) {
            for (int i = 0; i < fontFiles.length; i++) {
                // Adds the folder prefix so each entry is a full asset path for createFromAsset.
                // For example, "a.ttf" becomes "font/a.ttf".
                fontFiles[i] = "font/" + fontFiles[i];
            }
            final FontAdapter fontAdapter = new FontAdapter(this, fontFiles);
            fontGrid.setAdapter(fontAdapter);
            fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The typeface is loaded from assets again on every tap, with no caching
                    // between taps.
                    editText.setTypeface(Typeface.createFromAsset(getAssets(), fontFiles[position]));
                    fontSelected = true;
                    selectedFont = position;
                    // The adapter's selected position drives the highlight, which refreshes after
                    // notifyDataSetChanged.
                    fontAdapter.selected = position;
                    fontAdapter.notifyDataSetChanged();
                }
            });
        }

    }

    /**
     * Colour grid: a tap switches the text from any texture to a plain colour from textColors.
     */
    private void setupColorGrid() {
        final TextColorAdapter textColorAdapter = new TextColorAdapter(this, this.textColors);
        this.colorGrid.setAdapter(textColorAdapter);
        this.colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                if (N_AddTextActivity.this.editText.getText().toString() != null) {
                    // A shader on the paint draws over the text colour. Clearing it first lets the
                    // chosen plain colour show after a texture was used.
                    N_AddTextActivity.this.editText.getPaint().setShader(null);
                    N_AddTextActivity.this.editText.setTextColor(Color.TRANSPARENT);
                    N_AddTextActivity.this.editText.setTextColor(N_AddTextActivity.this.textColors[i]);
                    // The hint takes the same colour, so an empty field previews the choice.
                    N_AddTextActivity.this.editText.setHintTextColor(N_AddTextActivity.this.textColors[i]);
                    textColorAdapter.select(i);
                    textColorAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void setupTextureGrid() {
        // The order of this array fixes which pattern each grid position stands for. The adapter
        // and the tap listener both index it by position.
        final int[] patterns = new int[]{
                R.drawable.pattern_01,
                R.drawable.pattern_02,
                R.drawable.pattern_03,
                R.drawable.pattern_04,
                R.drawable.pattern_05,
                R.drawable.pattern_06,
                R.drawable.pattern_07,
                R.drawable.pattern_08,
                R.drawable.pattern_09,
                R.drawable.pattern_10
        };

        final TextureAdapter textureAdapter = new TextureAdapter(this, patterns);
        this.textureGrid.setAdapter(textureAdapter);
        this.textureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // The drawable is decoded again on every tap. REPEAT in both directions tiles the
                // pattern across text of any size.
                BitmapShader mBitmapShader = new BitmapShader(BitmapFactory.decodeResource(N_AddTextActivity.this.getResources(), patterns[i]), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                // The view is drawn through a software layer while a bitmap shader is set on its
                // text paint.
                N_AddTextActivity.this.editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                N_AddTextActivity.this.editText.getPaint().setShader(mBitmapShader);
                // selected is a static field of TextureAdapter, so the highlighted position is
                // shared by every instance of that adapter.
                TextureAdapter.selected = i;
                textureAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Reads three colour arrays from resources into int arrays. An entry that cannot be read as a
     * colour becomes 0, which is transparent black.
     */
    public void loadColorArrays() {
        TypedArray resourceArray = getApplication().getResources().obtainTypedArray(R.array.rainbow);
        rainbowColors = new int[resourceArray.length()];
        for (int iterator = 0; iterator < resourceArray.length(); iterator++) {
            rainbowColors[iterator] = resourceArray.getColor(iterator, 0);
        }
        // Each TypedArray is recycled once its values are copied out. It must not be read after
        // that.
        resourceArray.recycle();

        final TypedArray textColorArray = this.getApplication().getResources().obtainTypedArray(R.array.textcolorarr);
        this.textColors = new int[textColorArray.length()];
        for (int i = 0; i < textColorArray.length(); i++) {
            this.textColors[i] = textColorArray.getColor(i, 0);
        }
        textColorArray.recycle();


        // Background colours come from their own resource array, apart from the text colours
        // above.
        final TypedArray bgColorArray = this.getApplication().getResources().obtainTypedArray(R.array.textcolorarrq);
        this.bgColors = new int[bgColorArray.length()];
        for (int j = 0; j < bgColorArray.length(); j++) {
            this.bgColors[j] = bgColorArray.getColor(j, 0);
        }
        bgColorArray.recycle();
    }

    /**
     * Sets all seven toolbar icons back to white. Each button calls this first and then tints only
     * its own icon with the accent, so exactly one icon is highlighted afterwards.
     */
    public void resetIconColors() {
        this.fontIcon.setColorFilter(getResources().getColor(R.color.white));
        this.colorIcon.setColorFilter(getResources().getColor(R.color.white));
        this.shadowIcon.setColorFilter(getResources().getColor(R.color.white));
        this.bgIcon.setColorFilter(getResources().getColor(R.color.white));
        this.opacityIcon.setColorFilter(getResources().getColor(R.color.white));
        this.sizeIcon.setColorFilter(getResources().getColor(R.color.white));
        this.textureIcon.setColorFilter(getResources().getColor(R.color.white));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there looks in this
        // content view.
        setContentView(R.layout.n_textdemolayout);

        initViews();
        // The cursor stays hidden until the user taps the field, which shows it again.
        this.editText.setCursorVisible(false);
        resetIconColors();
        // Highlights the font icon to match the font panel, which is the one panel initViews
        // leaves visible.
        this.fontIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
    }

    @Override
    protected void onResume() {
        // Nothing is refreshed on resume. The editor keeps whatever text and styling it already
        // had.
        super.onResume();
    }
}
