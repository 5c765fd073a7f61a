// Stand-in for multispinnerfilter MultiSpinnerListener: told which entries are checked when the picker closes.
package com.androidbuts.multispinnerfilter;

public interface MultiSpinnerListener {
    void onItemsSelected(boolean[] selected);
}
