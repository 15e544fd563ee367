/*
 * A setting whose only control is a labelled button. Each click notifies observers with the bare
 * action string; the button keeps no state for reset or apply.
 */
package com.zalmeren.extweaks.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zalmeren.extweaks.LayoutIds;
import com.zalmeren.extweaks.WidgetIds;
import com.zalmeren.extweaks.model.ASetting;

import org.simpleframework.xml.Attribute;

public class EButton extends ASetting implements View.OnClickListener {
    @Attribute
    private String label;

    public EButton() {

    }

    public EButton(String name, String description, String action, String label) {
        super(name, description, action);
        this.label = label;
    }

    /* (non-Javadoc)
     * @see com.zalmeren.extweaks.model.ASetting#getView()
     */
    @Override
    public ViewGroup getView(Context context) {
        ViewGroup container = super.getView(context);
        container.addView(LayoutInflater.from(context).inflate(LayoutIds.button, null), 2);
        Button btn = (Button) container.findViewById(WidgetIds.button);
        btn.setOnClickListener(this);
        btn.setText(label);
        return container;
    }

    /* (non-Javadoc)
     * @see java.util.Observable#hasChanged()
     */
    @Override
    public boolean hasChanged() {
        // notifyObservers tests Observable's own changed flag, which onClick sets; this override
        // only affects outside callers of hasChanged, which always see the button as changed.
        return true;
    }


    @Override
    public void onClick(View v) {
        // Without setChanged, notifyObservers does nothing; it also clears the flag again after
        // notifying.
        setChanged();
        notifyObservers(getAction());
    }


}
