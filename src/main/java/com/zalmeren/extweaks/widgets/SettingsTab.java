/*
 * A fragment whose content is built from XML. onCreateView adds one view for each pane under the
 * tab's description. onViewCreated and onDestroyView set and clear every setting's view flag, and
 * onStart pushes each setting's stored state into its controls. Because of these flags,
 * populateView only touches controls while a view exists.
 */
package com.zalmeren.extweaks.widgets;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmeren.extweaks.LayoutIds;
import com.zalmeren.extweaks.ViewUtils;
import com.zalmeren.extweaks.WidgetIds;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class SettingsTab extends Fragment {
    @Attribute
    private String name;
    @Attribute(required = false)
    private String description;
    @ElementList(entry = "settingsPane", inline = true)
    private List<SettingsPane> panes = new ArrayList<SettingsPane>();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container argument is not used for layout parameters.
        ViewGroup view = (ViewGroup) inflater.inflate(LayoutIds.tab, null);
        LinearLayout pl = (LinearLayout) view.findViewById(WidgetIds.paneContainer);
        ViewUtils.setTextOrRemove((TextView) view.findViewById(WidgetIds.description), description);
        for (SettingsPane pane : getPanes())
            pl.addView(pane.getView(getActivity()));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The flags are set before super, so a populate call from then on can reach the new
        // controls.
        for (SettingsPane pane : getPanes())
            pane.onViewCreated();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The flags are cleared before the views are torn down, so later populate calls skip the
        // old controls.
        for (SettingsPane pane : getPanes())
            pane.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart comes after onViewCreated, so the flags are already set when the controls
        // receive the latest state.
        populateViews();
    }

    public void populateViews() {
        for (SettingsPane pane : getPanes())
            pane.populateView();
    }

    public String getName() {
        return name;
    }


    public List<SettingsPane> getPanes() {
        return panes;
    }

}
