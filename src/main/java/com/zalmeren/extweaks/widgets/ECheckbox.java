/*
 * A two-state setting read from shell output and shown as a checkbox. init runs the action and
 * treats output containing "on" as checked. Each toggle notifies observers with the action plus "
 * on" or " off". state holds the live value and initial the last applied one; hasChanged, reset
 * and apply compare or copy between the two.
 */
package com.zalmeren.extweaks.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zalmeren.extweaks.LayoutIds;
import com.zalmeren.extweaks.SettingsObserver;
import com.zalmeren.extweaks.ShellProvider;
import com.zalmeren.extweaks.WidgetIds;
import com.zalmeren.extweaks.model.ASetting;

import org.simpleframework.xml.Attribute;

public class ECheckbox extends ASetting implements CompoundButton.OnCheckedChangeListener {
    @Attribute
    private String label;
    CheckBox chb;
    private boolean state;
    private boolean initial;

    public ECheckbox() {
    }

    @Override
    public boolean hasChanged() {
        // XOR is true only when the two differ; for example, state true and initial false gives
        // true.
        return state ^ initial;
    }

    public ECheckbox(String name, String description, String action, String label) {
        super(name, description, action);
        this.label = label;
    }

    /* (non-Javadoc)
     * @see com.zalmeren.extweaks.model.ASetting#getView()
     */
    @Override
    public ViewGroup getView(Context context) {
        ViewGroup container = super.getView(context);
        container.addView(LayoutInflater.from(context).inflate(LayoutIds.checkbox, null), 2);
        chb = (CheckBox) container.findViewById(WidgetIds.checkbox);
        // The box is checked before the listener is attached, so restoring the state does not
        // notify observers.
        chb.setChecked(state);
        chb.setOnCheckedChangeListener(this);
        chb.setText(label);
        return container;
    }

    public void setState(Boolean newValue) {
        state = newValue;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setState(isChecked);
        String newState = isChecked ? "on" : "off";
        setChanged();
        notifyObservers(getAction() + " " + newState);
    }

    /* (non-Javadoc)
     * @see com.zalmeren.extweaks.model.ASetting#reset()
     */
    @Override
    public void reset() {
        // The listener is already attached here, so if the box actually flips, onCheckedChanged
        // notifies observers with the restored value. chb comes from getView, so getView must have
        // run first.
        chb.setChecked(initial);
        state = initial;
    }

    /* (non-Javadoc)
     * @see com.zalmeren.extweaks.model.ASetting#apply()
     */
    @Override
    public void apply() {
        initial = state;
    }

    /* (non-Javadoc)
     * @see com.zalmeren.extweaks.model.ASetting#init()
     */
    @Override
    public void init(SettingsObserver observer, ShellProvider shellProvider, boolean rememberPrevious) {
        super.init(observer, shellProvider, rememberPrevious);
        // Uses contains, not equals, so any output with "on" in it counts as checked.
        state = shellProvider.getShell().execute(getAction()).contains("on");
        // With rememberPrevious true, the applied value is kept, so a shell value that differs
        // from it shows up as an unapplied change.
        if (!rememberPrevious)
            initial = state;
    }

    @Override
    public void populateView() {
        if (hasView())
            chb.setChecked(state);
    }


}
