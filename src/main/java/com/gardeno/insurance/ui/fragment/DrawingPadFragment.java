/*
 * Hosts a drawing canvas inside ClaimProgressActivity. onCreateView binds the toolbar icons, sets
 * pencil defaults, and hands the display metrics and an optional starting bitmap to
 * DrawingPad.initialize. The tool, colour and stroke pickers open dialogs whose callbacks push
 * each choice into DrawingPad and mirror it in selectedDrawing, selectedColor and
 * selectedStrokeWidth. disableEraser later reapplies those saved values. DrawingPad calls back
 * through the undo/redo, eraser and zoom interfaces to dim or light the undo and redo icons and to
 * show the zoom percentage in the toolbar title. The add-signature menu item writes the canvas to
 * a cache file and returns its path, with the section and field indexes, to the target fragment.
 */
package com.gardeno.insurance.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskDataModel;
import com.gardeno.insurance.ui.activity.ClaimProgressActivity;
import com.gardeno.insurance.ui.custom.drawing.Drawing;
import com.gardeno.insurance.ui.custom.drawing.DrawingPad;
import com.gardeno.insurance.ui.custom.drawing.source.OnSelectColor;
import com.gardeno.insurance.ui.custom.drawing.source.OnSelectDrawing;
import com.gardeno.insurance.ui.custom.drawing.source.OnSelectEraser;
import com.gardeno.insurance.ui.custom.drawing.source.OnSelectStroke;
import com.gardeno.insurance.ui.custom.drawing.source.OnSetZoomLevel;
import com.gardeno.insurance.ui.custom.drawing.source.OnUndoRedoPaths;
import com.gardeno.insurance.ui.custom.drawing.utils.AppCalculateZoomLevel;
import com.gardeno.insurance.ui.custom.drawing.utils.AppSelectionColor;
import com.gardeno.insurance.ui.custom.drawing.utils.AppSelectionDrawing;
import com.gardeno.insurance.ui.custom.drawing.utils.AppSelectionStroke;
import com.utils.myutils.FileUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class DrawingPadFragment extends BaseFragment implements View.OnClickListener, OnSelectEraser, OnUndoRedoPaths, OnSetZoomLevel {

    public static final String PREFERENCE_SELECTED_PAINT_COLOR = "selected_paint_color";
    public static final String PREFERENCE_SELECTED_PAINT_STROKE = "selected_paint_stroke";
    public static final String TAG = "DrawingPadFragment";
    public static final String PREFERENCE_SELECTED_DRAWING_TYPE = "selected_drawing_type";
    @BindView(R.id.drawing_pad)
    DrawingPad drawingPad;
    @BindView(R.id.iv_drawing)
    ImageView iv_drawing;
    @BindView(R.id.iv_paint_color)
    ImageView iv_paint_color;
    @BindView(R.id.iv_paint_width)
    ImageView iv_paint_width;
    @BindView(R.id.iv_eraser)
    ImageView iv_eraser;
    @BindView(R.id.iv_undo)
    ImageView iv_undo;
    @BindView(R.id.iv_redo)
    ImageView iv_redo;
    @BindView(R.id.iv_clear_all)
    ImageView iv_clear_all;
    private View mView;
    private int selectedColor;
    private int selectedDrawing;
    private int selectedStrokeWidth;
    private MenuItem mMenuSave = null;
    /**
     * True while erase mode is on. selectEraser toggles on it, and refreshFields sets it when a
     * starting bitmap is given, which lets the 2222 tool be chosen before any path is drawn.
     */
    private boolean isEraserModeActive;
    private Bitmap oldBmp;
    /**
     * sectionIndex and fieldIndex are not read here except by saveClicked, which copies them
     * unchanged into the result intent.
     */
    private int sectionIndex;
    private int fieldIndex;
    /**
     * Read only in onDestroy, to put the claim number back as the toolbar title.
     */
    private ISTaskDataModel mModelTask;

    public DrawingPadFragment() {
    }

    /**
     * Values are held in plain fields, not in an arguments Bundle, so they are lost if the system
     * recreates the fragment. After that, mModelTask is null and onDestroy leaves the title as is.
     */
    public static DrawingPadFragment newInstance(ISTaskDataModel data, final int nSectionIndex, final int nFieldIndex, final Bitmap signatureBmp) {
        DrawingPadFragment signaturePadFragment = new DrawingPadFragment();
        signaturePadFragment.sectionIndex = nSectionIndex;
        signaturePadFragment.fieldIndex = nFieldIndex;
        signaturePadFragment.oldBmp = signatureBmp;
        signaturePadFragment.mModelTask = data;
        return signaturePadFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_drawing_pad, container, false);
        bindButterKnife(this, mView);
        // initUI must run first: it sets the pencil defaults (1111, black, width 10), which
        // refreshFields then overrides with the 9999 tool when a starting bitmap exists.
        initUI();
        // Both branches pass oldBmp's own value, so refreshFields receives null exactly when no
        // starting bitmap was given.
        if (oldBmp != null) {
            refreshFields(oldBmp);
        } else {
            refreshFields(null);
        }
        return mView;
    }

    private void initUI() {
        iv_drawing.setOnClickListener(this);
        iv_paint_color.setOnClickListener(this);
        iv_paint_width.setOnClickListener(this);
        iv_undo.setOnClickListener(this);
        iv_redo.setOnClickListener(this);
        iv_clear_all.setOnClickListener(this);
        // Undo and redo start dimmed at 0.4 alpha until DrawingPad reports through
        // enableDisableUndo or enableDisableRedo that they are available.
        iv_undo.setAlpha(0.4f);
        iv_redo.setAlpha(0.4f);
        // These fields are set without calling DrawingPad; they are the values that the pickers
        // show as current and that disableEraser reapplies.
        selectedDrawing = 1111;
        selectedColor = Color.BLACK;
        selectedStrokeWidth = 10;
        // Writes the initial title through the activity cast, so the host must be a
        // ClaimProgressActivity or a ClassCastException is thrown.
        setZoomLevel(1.5f);
    }

    private void refreshFields(Bitmap oldBmp) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Relies on getActivity() being non-null, which holds while this runs from onCreateView.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        if (oldBmp != null) {
            // A starting image opens with the tool shown by the hand icon, and eraser mode is
            // marked active so the eraser tool is accepted even with no drawn paths.
            updateDrawingType(9999);
            isEraserModeActive = true;
        }
        // This fragment is passed as the listener that receives DrawingPad's undo/redo, eraser and
        // zoom callbacks.
        drawingPad.initialize(displayMetrics, this, oldBmp, drawingPad);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Only the alpha changes: 1 means available, 0.4 dimmed. The icon keeps its click listener
     * either way.
     */
    @Override
    public void enableDisableUndo(boolean isEnable) {
        if (isEnable)
            iv_undo.setAlpha(1f);
        else
            iv_undo.setAlpha(0.4f);
    }

    /**
     * Toggles erase mode when at least one path exists. With an empty list it shows a toast and
     * leaves the mode unchanged.
     */
    @Override
    public void selectEraser(List<Drawing> drawingList) {
        if (drawingList.size() > 0) {
            if (!isEraserModeActive) {
                enableEraser();
            } else {
                disableEraser();
            }
        } else {
            Toast.makeText(getActivity(), "No Path drawn yet.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void setZoomLevel(float scaleFactor) {
        // Locale.US keeps the digits independent of the device locale, and %% prints a literal
        // percent sign. For example, 1.5f yields "Drawing Pad(N%)", where N comes from
        // AppCalculateZoomLevel.getZoomPercentage.
        Log.d("check_scale", "" + scaleFactor);
        ((ClaimProgressActivity) getActivity()).setToolbarTitle(String.format(Locale.US, "Drawing Pad(%d%%)", AppCalculateZoomLevel.getZoomPercentage(scaleFactor)));
    }

    @Override
    public void onClick(View v) {
        // Each picker reports through its own callback. The disableEraser calls after show run as
        // soon as show returns, whether or not the callback ever fires.
        switch (v.getId()) {
            case R.id.iv_drawing:
                AppSelectionDrawing.show(getActivity(), selectedDrawing, new OnSelectDrawing() {
                    @Override
                    public void selectDrawing(int drawing) {
                        // The 2222 tool (eraser icon) is accepted only when the pad has drawings
                        // or erase mode is already on. It then paints white at width 50.
                        if (drawing == 2222) {
                            if (drawingPad.getDrawingCount() > 0 || isEraserModeActive) {
                                updateDrawingType(drawing);
                                // The width is stored in selectedStrokeWidth, so a later
                                // disableEraser restores 50 rather than the width used before.
                                selectedStrokeWidth = 50;
                                drawingPad.setEraserMode(Color.WHITE, selectedStrokeWidth);
                            } else {
                                Toast.makeText(getActivity(), "No Path drawn yet.", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Any other tool reapplies selectedColor, which replaces the white
                            // eraser paint. For 1111, setSelectedDrawing also resets the width to
                            // 10.
                            updateDrawingType(drawing);
                            drawingPad.setPaintColor(selectedColor);
                        }
                    }
                });
                break;
            case R.id.iv_paint_color:
                AppSelectionColor.show(getActivity(), selectedColor, new OnSelectColor() {
                    @Override
                    public void selectColor(int color) {
                        // The colour goes to DrawingPad, the swatch icon and the saved field, in
                        // that order.
                        drawingPad.setPaintColor(color);
                        changeSelectionColor(color);
                        selectedColor = color;
                    }
                });
                disableEraser();
                break;

            case R.id.iv_paint_width:
                AppSelectionStroke.show(getActivity(), selectedStrokeWidth, new OnSelectStroke() {
                    @Override
                    public void selectStroke(int width) {
                        drawingPad.setPaintStroke(width);
                        selectedStrokeWidth = width;
                    }
                });
                disableEraser();
                break;

            case R.id.iv_eraser:
                drawingPad.enableDisableEraser();
                break;

            case R.id.iv_undo:
                drawingPad.setUndo();
                disableEraser();
                break;

            case R.id.iv_redo:
                drawingPad.setRedo();
                disableEraser();
                break;
            case R.id.iv_clear_all:
                // After clear, both icons are dimmed directly here.
                drawingPad.clear();
                disableEraser();
                iv_undo.setAlpha(0.4f);
                iv_redo.setAlpha(0.4f);
                break;
        }
    }

    @Override
    public void enableDisableRedo(boolean isEnable) {
        if (isEnable)
            iv_redo.setAlpha(1f);
        else
            iv_redo.setAlpha(0.4f);
    }

    /**
     * Maps a tool code to its toolbar icon. Only 1111 also changes the stroke width, setting it to
     * 10; any code not listed leaves the icon as it was.
     */
    private void setSelectedDrawing(int drawing) {
        switch (drawing) {
            case 1111:
                drawingPad.setPaintStroke(10);
                selectedStrokeWidth = 10;
                iv_drawing.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pencil));
                break;
            case 2222:
                iv_drawing.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_eraser));
                break;
            case 3333:
                iv_drawing.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_line));
                break;
            case 4444:
                iv_drawing.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_line_arrow));
                break;
            case 5555:
                iv_drawing.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_rect));
                break;
            case 6666:
                iv_drawing.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_rect_filled));
                break;
            case 7777:
                iv_drawing.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_circle));
                break;
            case 8888:
                iv_drawing.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_circle_filled));
                break;
            case 9999:
                iv_drawing.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_hand));
                break;
        }
    }

    /**
     * Matches exact ARGB constants from android.graphics.Color. Any other colour leaves the
     * previous swatch icon in place.
     */
    private void changeSelectionColor(int color) {
        switch (color) {
            case Color.BLACK:
                iv_paint_color.setImageDrawable(getResources().getDrawable(R.drawable.style_circle_black));
                break;
            case Color.RED:
                iv_paint_color.setImageDrawable(getResources().getDrawable(R.drawable.style_circle_red));
                break;
            case Color.GREEN:
                iv_paint_color.setImageDrawable(getResources().getDrawable(R.drawable.style_circle_green));
                break;
            case Color.BLUE:
                iv_paint_color.setImageDrawable(getResources().getDrawable(R.drawable.style_circle_blue));
                break;
            case Color.YELLOW:
                iv_paint_color.setImageDrawable(getResources().getDrawable(R.drawable.style_circle_yellow));
                break;
        }
    }

    /**
     * Keeps DrawingPad, selectedDrawing and the tool icon in step, so callers change the tool
     * through this method.
     */
    private void updateDrawingType(int drawing) {
        drawingPad.setDrawing(drawing);
        selectedDrawing = drawing;
        setSelectedDrawing(drawing);
    }

    /**
     * Uses fixed white paint at width 50 without touching selectedColor or selectedStrokeWidth, so
     * disableEraser can bring back the user's settings.
     */
    private void enableEraser() {
        drawingPad.setEraserMode(Color.WHITE, 50);
        isEraserModeActive = true;
        iv_eraser.setImageResource(R.drawable.ic_eraser_selected);
    }

    /**
     * Reapplies the saved colour and width through setEraserMode to return to normal drawing. It
     * runs unconditionally, even when erase mode was already off.
     */
    private void disableEraser() {
        drawingPad.setEraserMode(selectedColor, selectedStrokeWidth);
        isEraserModeActive = false;
        iv_eraser.setImageResource(R.drawable.ic_eraser);
    }


    /**
     * Stops with a toast when DrawingPad has no drawings. Otherwise it writes the canvas as PNG at
     * quality 100 to a cache file named with the current milliseconds, returns RESULT_OK with the
     * path and indexes, and leaves the screen.
     */
    private void saveClicked() {
        if (drawingPad.getDrawingList().size() <= 0) {
            Toast.makeText(getActivity(), "No Drawing Available.", Toast.LENGTH_LONG).show();
            return;
        }
        Bitmap bmap = drawingPad.getCanvasBitmap();
        File imgFile = new File(getContext().getCacheDir(), System.currentTimeMillis() + "_signature.jpg");
        FileUtils.saveBitmapToFile(bmap, Bitmap.CompressFormat.PNG, 100, imgFile);
        Intent intent = new Intent(getContext(), DrawingPadFragment.class);
        intent.putExtra("SignatureImage", imgFile.getPath());
        intent.putExtra("section", sectionIndex);
        intent.putExtra("field", fieldIndex);
        // A target fragment and request code must have been set on this fragment beforehand,
        // otherwise getTargetFragment returns null.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        // Leaving the screen after delivering the result leads to onDestroy, which resets the
        // toolbar title.
        getActivity().onBackPressed();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without this call, onCreateOptionsMenu and onPrepareOptionsMenu are not invoked for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by the activity or other fragments before inflating the shared notes
        // menu.
        if (menu != null)
            menu.clear();
        inflater.inflate(R.menu.fragment_notes, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Of the three items touched in the shared menu, only add-signature stays visible; it
        // triggers saveClicked.
        mMenuSave = menu.findItem(R.id.menu_save_notes);
        mMenuSave.setVisible(false);
        menu.findItem(R.id.menu_add_subform).setVisible(false);
        menu.findItem(R.id.menu_add_signature).setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_add_signature:
                saveClicked();
                break;
        }
        // The superclass result is always returned, even after the menu item has been handled.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The title is restored only when a task model was supplied through newInstance.
        if (mModelTask != null)
            ((ClaimProgressActivity) getActivity()).setToolbarTitle(mModelTask.getClaimDataModel().szClaimNumber);

    }

    public interface GetBitmapCallBackListener {
        void getBitmap(Bitmap bmap);
    }
}
