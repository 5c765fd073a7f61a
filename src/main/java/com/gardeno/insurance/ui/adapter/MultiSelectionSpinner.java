/*
 * A spinner that, when tapped, opens a dialog of checkable items instead of a drop-down, and shows
 * the chosen items as one comma-joined line. The parallel arrays _items and mSelection hold the
 * labels and their checked flags by index. A setItems overload must run first, because every other
 * method reads both arrays. The dialog writes into mSelection through onClick, and its Ok button
 * hands the whole array to the listener. The shown text lives in simple_adapter, which holds one
 * entry that is cleared and refilled after each change, so outside adapters are refused.
 */
package com.gardeno.insurance.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;

import com.androidbuts.multispinnerfilter.MultiSpinnerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class MultiSelectionSpinner extends AppCompatSpinner implements DialogInterface.OnMultiChoiceClickListener {

    /**
     * Item labels in display order; index i pairs with mSelection[i].
     */
    String[] _items = null;
    /**
     * Checked flag per item, always the same length as _items after any setItems call; onClick
     * writes into it as the user toggles rows.
     */
    boolean[] mSelection = null;
    /**
     * When false, onClick clears every other check so the dialog behaves as a single choice.
     */
    public boolean isMultiSelection = true;
    /**
     * Receives mSelection when Ok is pressed; only the LinkedHashMap overload of setItems assigns
     * it.
     */
    MultiSpinnerListener listener;
    ArrayAdapter<String> simple_adapter;

    public MultiSelectionSpinner(Context context) {
        super(context);

        // super.setAdapter is needed here because this class's own setAdapter throws.
        super.setAdapter(simple_adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item));

    }

    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setAdapter(simple_adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item));
    }

    /**
     * Runs for each row toggle in the dialog. With three items in single-choice mode, tapping row
     * 1 sets all flags false, unchecks rows 0 and 2, then sets flag 1 to isChecked, so the text
     * becomes that label, or "Tap to select" if the row was unchecked.
     */
    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        if (mSelection != null && !isMultiSelection) {
            for (int i = 0; i < mSelection.length; i++) {
                mSelection[i] = false;

                if (i == which)
                    ((AlertDialog) dialog).getListView().setItemChecked(which,
                            isChecked);
                else
                    ((AlertDialog) dialog).getListView()
                            .setItemChecked(i, false);

            }
        }

        // A null selection or an index past the array end throws instead of updating.
        if (mSelection != null && which < mSelection.length) {
            mSelection[which] = isChecked;

            simple_adapter.clear();
            if (buildSelectedItemString().length() > 0) {
                simple_adapter.add(buildSelectedItemString());
            } else {
                simple_adapter.add("Tap to select");
            }
        } else {
            throw new IllegalArgumentException("Argument 'which' is out of bounds");
        }

    }

    /**
     * Builds a new dialog on every tap, seeded with the current labels and flags. It returns true
     * to report the click as handled, so the spinner's own drop-down never opens.
     */
    @Override
    public boolean performClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMultiChoiceItems(_items, mSelection, this);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closing the dialog without Ok keeps any flags already changed in onClick but
                // never calls the listener.
                if (listener != null) {
                    listener.onItemsSelected(mSelection);
                }

            }
        });

        builder.show();

        return true;
    }

    /**
     * Refused so that the one-line display adapter cannot be replaced.
     */
    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        throw new RuntimeException(
                "setAdapter is not supported by MultiSelectSpinner.");
    }

    /**
     * Resets all flags and shows the first label as the text, so an empty array throws
     * ArrayIndexOutOfBoundsException at _items[0].
     */
    public void setItems(String[] items) {
        _items = items;
        mSelection = new boolean[items.length];
        simple_adapter.clear();
        simple_adapter.add(_items[0]);
        Arrays.fill(mSelection, false);
    }

    /**
     * Same reset as the array overload, but shows the "Tap to select" prompt instead of a label.
     */
    public void setItems(List<String> items) {
        _items = items.toArray(new String[items.size()]);
        mSelection = new boolean[_items.length];
        simple_adapter.clear();
        simple_adapter.add("Tap to select");
        Arrays.fill(mSelection, false);
    }

    /**
     * Labels come from the map keys and flags from its values, in insertion order. For example,
     * {A=false, B=true} gives _items [A, B] and mSelection [false, true], and setSelection then
     * writes "B" as the text. A null value throws on unboxing.
     */
    public void setItems(LinkedHashMap<String, Boolean> items,
                         MultiSpinnerListener listener) {

        List<String> keysList = new ArrayList<String>(items.keySet());
        _items = keysList.toArray(new String[keysList.size()]);
        this.listener = listener;

        List<Boolean> valuesList = new ArrayList<Boolean>(items.values());
        List<String> selectedValuesList = new ArrayList<String>();

        mSelection = new boolean[valuesList.size()];

        for (int i = 0; i < valuesList.size(); i++) {
            mSelection[i] = valuesList.get(i);
            if (mSelection[i]) {
                selectedValuesList.add(_items[i]);
            }
        }
        if (selectedValuesList.size() > 0) {
            setSelection(selectedValuesList);
        }

        simple_adapter.add("Tap to select");
        simple_adapter.notifyDataSetChanged();

    }

    /**
     * Marks every label equal to an entry as checked, adding to earlier flags without clearing
     * them and without redrawing the text. Unknown strings are ignored, and duplicate labels all
     * match.
     */
    public void setSelection(String[] selection) {
        for (String cell : selection) {
            for (int j = 0; j < _items.length; ++j) {
                if (_items[j].equals(cell)) {
                    mSelection[j] = true;
                }
            }
        }
    }

    /**
     * Replaces the whole selection with the given labels, then redraws the text; labels not in
     * _items are ignored.
     */
    public void setSelection(List<String> selection) {

        for (int i = 0; i < mSelection.length; i++) {
            mSelection[i] = false;
        }
        for (String sel : selection) {
            for (int j = 0; j < _items.length; ++j) {
                if (_items[j].equals(sel)) {
                    mSelection[j] = true;
                }
            }
        }
        simple_adapter.clear();
        simple_adapter.add(buildSelectedItemString());
    }

    /**
     * Gives the spinner's single-index selection the meaning of exactly one checked item. An
     * out-of-range index throws after the flags are already cleared, which leaves none checked and
     * the text unchanged.
     */
    @Override
    public void setSelection(int index) {
        for (int i = 0; i < mSelection.length; i++) {
            mSelection[i] = false;
        }
        if (index >= 0 && index < mSelection.length) {
            mSelection[index] = true;
        } else {
            throw new IllegalArgumentException("Index " + index
                    + " is out of bounds.");
        }

        simple_adapter.clear();
        simple_adapter.add(buildSelectedItemString());
    }

    /**
     * Clears all flags, then checks each listed index; for example, {0, 2} over [A, B, C] shows
     * "A, C". An invalid index throws midway, keeping earlier indices checked without redrawing,
     * and an empty array leaves an empty text.
     */
    public void setSelection(int[] selectedIndicies) {
        for (int i = 0; i < mSelection.length; i++) {
            mSelection[i] = false;
        }
        for (int index : selectedIndicies) {
            if (index >= 0 && index < mSelection.length) {
                mSelection[index] = true;
            } else {
                throw new IllegalArgumentException("Index " + index
                        + " is out of bounds.");
            }
        }

        simple_adapter.clear();
        simple_adapter.add(buildSelectedItemString());
    }

    /**
     * Returns the labels whose flags are set, in item order; the list is empty when nothing is
     * checked.
     */
    public List<String> getSelectedStrings() {
        List<String> selection = new LinkedList<String>();
        for (int i = 0; i < _items.length; ++i) {
            if (mSelection[i]) {
                selection.add(_items[i]);
            }
        }
        return selection;
    }

    /**
     * Returns the positions of checked items in ascending order, matching the order of
     * getSelectedStrings.
     */
    public List<Integer> getSelectedIndicies() {
        List<Integer> selection = new LinkedList<Integer>();
        for (int i = 0; i < _items.length; ++i) {
            if (mSelection[i]) {
                selection.add(i);
            }
        }
        return selection;
    }

    /**
     * Joins checked labels with ", ". The foundOne flag places the separator only between entries:
     * [A, B, C] with B and C checked gives "B, C", and nothing checked gives an empty string.
     */
    private String buildSelectedItemString() {
        StringBuilder sb = new StringBuilder();
        boolean foundOne = false;

        for (int i = 0; i < _items.length; ++i) {
            if (mSelection[i]) {
                if (foundOne) {
                    sb.append(", ");
                }
                foundOne = true;

                sb.append(_items[i]);
            }
        }
        return sb.toString();
    }

    /**
     * Public form of the same join, for callers outside the class.
     */
    public String getSelectedItemsAsString() {
        StringBuilder sb = new StringBuilder();
        boolean foundOne = false;
        for (int i = 0; i < _items.length; ++i) {
            if (mSelection[i]) {
                if (foundOne) {
                    sb.append(", ");
                }
                foundOne = true;

                sb.append(_items[i]);
            }
        }
        return sb.toString();
    }

}
