/*
 * A choice setting that lists SpinnerItem entries. init selects the item whose value equals the
 * shell output, and a user pick notifies observers with the action plus that item's value.
 * suppress swallows the selection callback a spinner fires on its own once an adapter is attached,
 * so that callback does not reach observers. selected is the live index and initial the applied
 * one.
 */
package com.zalmeren.extweaks.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.zalmeren.extweaks.LayoutIds;
import com.zalmeren.extweaks.SettingsObserver;
import com.zalmeren.extweaks.ShellProvider;
import com.zalmeren.extweaks.WidgetIds;
import com.zalmeren.extweaks.model.ASetting;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class ESpinner extends ASetting implements AdapterView.OnItemSelectedListener {
    @ElementList(inline = true)
    private List<SpinnerItem> items;
    private Spinner spinner;
    /**
     * Stays 0 when no item matches the shell output on first init.
     */
    private int selected;
    private int initial;
    ArrayAdapter<SpinnerItem> adapter;
    private boolean touched;
    /**
     * Starts true so that the callback fired for the first attached adapter is swallowed.
     */
    private boolean suppress = true;

    public ESpinner() {
    }


    public ESpinner(String name, String description, String action, List<SpinnerItem> items) {
        super(name, description, action);
        this.items = items;
    }

    @Override
    public boolean hasChanged() {
        return initial != selected || touched;
    }

    /* (non-Javadoc)
     * @see com.zalmeren.extweaks.model.ASetting#getView()
     */
    @Override
    public ViewGroup getView(Context context) {
        ViewGroup container = super.getView(context);
        container.addView(LayoutInflater.from(context).inflate(LayoutIds.spinner, null), 2);
        spinner = (Spinner) container.findViewById(WidgetIds.spinner);
        // ArrayAdapter shows each entry through toString, which returns the item's name.
        adapter = new ArrayAdapter<SpinnerItem>(context, LayoutIds.spinnerItem, items);
        // Each new spinner fires the attach callback again.
        suppress = true;
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);
        return container;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        if (suppress)
            suppress = false;
        else {
            // touched records whether this pick moved away from the previous pick. With initial 0,
            // picking 2 and then 0 leaves touched true, so hasChanged stays true even though
            // selected equals initial again.
            touched = selected != position;
            selected = position;
            setChanged();
            // The observer receives the item's value, not its displayed name.
            notifyObservers(getAction() + " " + items.get(position).getValue());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /* (non-Javadoc)
     * @see com.zalmeren.extweaks.model.ASetting#reset()
     */
    @Override
    public void reset() {
        selected = initial;
        // Re-armed only when setSelection below moves the spinner, since only a move fires the
        // callback that is then swallowed instead of reaching observers.
        suppress = spinner.getSelectedItemPosition() != initial;
        touched = false;
        spinner.setSelection(initial);
    }

    /* (non-Javadoc)
     * @see com.zalmeren.extweaks.model.ASetting#apply()
     */
    @Override
    public void apply() {
        // Makes the live pick the applied one, so hasChanged is false until the next pick.
        initial = selected;
        touched = false;
    }

    /* (non-Javadoc)
     * @see com.zalmeren.extweaks.model.ASetting#init()
     */
    @Override
    public void init(SettingsObserver observer, ShellProvider shellProvider, boolean rememberPrevious) {
        super.init(observer, shellProvider, rememberPrevious);
        String output = shellProvider.getShell().execute(getAction());
        // Uses exact string equality and does not stop at a match, so if two items share a value
        // the later one is chosen. With no match, selected keeps its earlier value.
        for (SpinnerItem item : items)
            if (output.equals(item.getValue()))
                selected = items.indexOf(item);
        // With rememberPrevious true, the applied index is kept, so a shell value that differs
        // from it shows up as an unapplied change.
        if (!rememberPrevious)
            initial = selected;
    }

    @Override
    public void populateView() {
        if (hasView())
            spinner.setSelection(selected);
    }


}
