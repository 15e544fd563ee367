/*
 * A numeric setting shown as a seek bar whose progress counts steps above min. init reads the
 * shell value and derives the step count and the live position. A finished drag notifies observers
 * with the value shown in the label. Other progress changes notify with output, the last read or
 * applied value. initial is the applied position, current the live one.
 */
package com.zalmeren.extweaks.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalmeren.extweaks.LayoutIds;
import com.zalmeren.extweaks.SettingsObserver;
import com.zalmeren.extweaks.ShellProvider;
import com.zalmeren.extweaks.ViewUtils;
import com.zalmeren.extweaks.WidgetIds;
import com.zalmeren.extweaks.model.ASetting;

import org.simpleframework.xml.Attribute;

public class ESeekBar extends ASetting implements SeekBar.OnSeekBarChangeListener {
    @Attribute
    private int min;
    @Attribute
    private int max;
    @Attribute
    private int step;
    @Attribute(required = false)
    boolean reversed;
    @Attribute
    private String unit;
    private SeekBar seekBar;
    private TextView currentTV;
    private String currentTVContent;
    /**
     * Number of steps the bar spans; used as the bar's maximum.
     */
    private int smax;
    private int initial;
    private int current;
    private boolean touched;
    private boolean tracking;
    /**
     * The raw shell output after init, and the applied value as a string after apply.
     */
    private String output;

    public ESeekBar() {
    }

    public ESeekBar(String name, String description, String action, int min, int max, int step, String unit, boolean reversed) {
        super(name, description, action);
        this.min = min;
        this.max = max;
        this.step = step;
        this.reversed = reversed;
        this.unit = unit;
    }

    /* (non-Javadoc)
     * @see com.zalmeren.extweaks.model.ASetting#getView()
     */
    @Override
    public ViewGroup getView(Context context) {
        ViewGroup container = super.getView(context);
        container.addView(LayoutInflater.from(context).inflate(LayoutIds.seekBar, null), 2);
        seekBar = (SeekBar) container.findViewById(WidgetIds.seekBar);
        currentTV = (TextView) container.findViewById(WidgetIds.currentValue);
        currentTV.setText(output + unit);
        seekBar.setMax(smax);
        // The bar starts at the applied position; populateView later moves it to current and keeps
        // initial as the secondary mark.
        seekBar.setProgress(initial);
        seekBar.setSecondaryProgress(initial);
        seekBar.setOnSeekBarChangeListener(this);
        return container;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Progress changes outside a touch drag, such as setProgress from reset or populateView,
        // notify with output rather than the new position.
        if (!tracking) {
            setChanged();
            notifyObservers(getAction() + " " + output);
        }
        // Maps the position back to a value: min 10, step 5 and progress 3 give 25 followed by the
        // unit.
        this.currentTVContent = (min + step * progress) + unit;
        // Only user moves update the label and mark the setting touched.
        if (fromUser) {
            currentTV.setText(currentTVContent);
            touched = true;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        tracking = true;
    }

    @Override
    public boolean hasChanged() {
        // A drag that ends on the applied position still counts as changed, through touched, until
        // reset or apply clears it.
        return (initial != current) || touched;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        tracking = false;
        // current is updated only when a drag ends, not on each progress step.
        current = seekBar.getProgress();
        setChanged();
        // Sends the label without its unit suffix; a label "25%" with unit "%" yields "25".
        notifyObservers(getAction() + " " +
                currentTV.getText().subSequence(0, currentTV.getText().length() - unit.length()));
    }

    /* (non-Javadoc)
     * @see com.zalmeren.extweaks.model.ASetting#reset()
     */
    @Override
    public void reset() {
        // setProgress fires onProgressChanged if the bar moves, which notifies observers with
        // output, the applied value.
        current = initial;
        seekBar.setProgress(initial);
        seekBar.setSecondaryProgress(initial);
        currentTV.setText(output + unit);
        touched = false;
    }

    /* (non-Javadoc)
     * @see com.zalmeren.extweaks.model.ASetting#apply()
     */
    @Override
    public void apply() {
        initial = current;
        seekBar.setProgress(initial);
        seekBar.setSecondaryProgress(initial);
        touched = false;
        // With min 10, step 5 and current 3, output becomes "25", the value later sent on
        // programmatic moves.
        output = String.valueOf(min + step * current);
    }

    /* (non-Javadoc)
     * @see com.zalmeren.extweaks.model.ASetting#init()
     */
    @Override
    public void init(SettingsObserver observer, ShellProvider shellProvider, boolean rememberPrevious) {
        super.init(observer, shellProvider, rememberPrevious);
        // output is overwritten even when rememberPrevious keeps the applied position.
        output = shellProvider.getShell().execute(getAction());
        // Integer division drops a partial step: min 0, max 95 and step 10 give 9 steps.
        smax = (max - min) / step;
        // Non-numeric output falls back to min, which is position 0. Output "37" with min 10 and
        // step 5 gives (27)/5 = 5, dropping the remainder.
        current = (ViewUtils.parseIntOr(output, min) - min) / step;
        if (!rememberPrevious)
            initial = current;
    }

    @Override
    public void populateView() {
        if (hasView()) {
            seekBar.setProgress(current);
            seekBar.setSecondaryProgress(initial);
            // Prefers the label computed by the latest progress change; before any change it shows
            // output with its unit.
            if (currentTVContent != null) currentTV.setText(currentTVContent);
            else {
                currentTV.setText(output + unit);
            }
        }
    }

}
