package com.norvavio.component.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.List;

/**
 * A drop-down of items shown by their text (toString); setItems gives the items, the first one
 * selected. The selection is read and watched as on any Spinner (getSelectedItem,
 * setOnItemSelectedListener).
 */
public class NiceSpinner extends Spinner {

    public NiceSpinner(Context context) {
        super(context);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> void setItems(List<T> items) {
        // Each call installs a new adapter, which resets the selection to the first item. An empty
        // list leaves nothing selected, and getSelectedItem returns null.
        ArrayAdapter<T> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
    }
}
