/*
 * A titled group of settings loaded from XML; each child element name (button, checkbox, spinner
 * or seekBar) picks the setting class. getView stacks each setting's row under the pane's title
 * and description. The populate and view-lifecycle calls are passed on to every setting in list
 * order.
 */
package com.zalmeren.extweaks.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmeren.extweaks.LayoutIds;
import com.zalmeren.extweaks.ViewUtils;
import com.zalmeren.extweaks.WidgetIds;
import com.zalmeren.extweaks.model.ASetting;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;

@Element
public class SettingsPane extends Observable {
    @Attribute(required = false)
    private String name;
    @Attribute(required = false)
    private String description;

    /**
     * Inline union: setting elements of the four kinds can be mixed in one list, and their order
     * in the XML is the order of the rows.
     */
    @ElementListUnion({
            @ElementList(entry = "button", inline = true, type = EButton.class),
            @ElementList(entry = "checkbox", inline = true, type = ECheckbox.class),
            @ElementList(entry = "spinner", inline = true, type = ESpinner.class),
            @ElementList(entry = "seekBar", inline = true, type = ESeekBar.class),
    })
    private List<ASetting> settings = new ArrayList<ASetting>();

    /**
     * The lock covers only reading the field; the list itself is returned without a copy.
     */
    public synchronized List<ASetting> getSettings() {
        return settings;
    }


    public ViewGroup getView(Context context) {
        ViewGroup pane = (ViewGroup) LayoutInflater.from(context).inflate(LayoutIds.pane, null);
        ViewUtils.setTextOrRemove(((TextView) pane.findViewById(WidgetIds.title)), name);
        ViewUtils.setTextOrRemove(((TextView) pane.findViewById(WidgetIds.description)), description);
        for (ASetting setting : settings)
            pane.addView(setting.getView(context));
        // Takes the last row added and hides its final child, the view held in horizontalLine, so
        // no divider follows the last setting.
        ViewGroup lastChild = (ViewGroup) pane.getChildAt(pane.getChildCount() - 1);
        View horizontalLine = lastChild.getChildAt(lastChild.getChildCount() - 1);
        // INVISIBLE keeps the line's space in the layout, unlike GONE.
        horizontalLine.setVisibility(View.INVISIBLE);
        return pane;
    }


    public void populateView() {
        for (ASetting setting : getSettings())
            setting.populateView();
    }


    public void onDestroyView() {
        for (ASetting setting : getSettings())
            setting.onDestroyView();
    }


    public void onViewCreated() {
        for (ASetting setting : getSettings())
            setting.onViewCreated();
    }
}
