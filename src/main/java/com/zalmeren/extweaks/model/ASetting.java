/*
 * Base type for one shell-backed setting read from XML: name, description and action come from
 * attributes, and subclasses add the control. init prefixes the action with the settings root's
 * script and registers the observer. The view hooks keep a flag that tells populateView whether a
 * control exists. Subclasses report user changes through Observable notifications whose argument
 * is the action string, optionally followed by a space and the new value.
 */
package com.zalmeren.extweaks.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmeren.extweaks.LayoutIds;
import com.zalmeren.extweaks.SettingsObserver;
import com.zalmeren.extweaks.ShellProvider;
import com.zalmeren.extweaks.StorageLocation;
import com.zalmeren.extweaks.ViewUtils;
import com.zalmeren.extweaks.WidgetIds;

import java.util.Observable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

@Element
public abstract class ASetting extends Observable implements Configurable {
    @Attribute(required = false)
    private String name;
    @Attribute(required = false)
    private String description;
    @Attribute
    private String action;
    /**
     * This field is set only by init with rememberPrevious false; subclasses read the shell
     * through the init parameter instead.
     */
    protected ShellProvider shellProvider;
    protected boolean rememberPrevious;
    private boolean hasView;

    protected boolean hasView() {
        return hasView;
    }

    public ASetting() {
    }

    public ASetting(String name, String description, String action) {
        super();
        this.name = name;
        this.description = description;
        this.action = action;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * With rememberPrevious true, nothing here changes: the action keeps its earlier prefix, and
     * the observer and shellProvider stay as before. Each call with false prepends the script
     * prefix again and adds the observer.
     */
    public void init(SettingsObserver observer, ShellProvider shellProvider, boolean rememberPrevious) {
        this.rememberPrevious = rememberPrevious;
        if (!rememberPrevious) {
            action = StorageLocation.settingsRootFor(observer).getScript() + action;
            addObserver(observer);
            this.shellProvider = shellProvider;
        }
    }

    public String getAction() {
        return action;
    }

    /**
     * The row is inflated without a parent; subclasses insert their control at child index 2 of
     * the returned group.
     */
    public ViewGroup getView(Context context) {
        ViewGroup pane = (ViewGroup) LayoutInflater.from(context).inflate(
                LayoutIds.setting, null);
        ViewUtils.setTextOrRemove(((TextView) pane.findViewById(WidgetIds.title)), name);
        ViewUtils.setTextOrRemove(((TextView) pane.findViewById(WidgetIds.description)), description);
        return pane;
    }

    /* (non-Javadoc)
     * @see com.zalmeren.extweaks.model.Configurable#reset()
     */
    @Override
    public void reset() {
    }

    /* (non-Javadoc)
     * @see com.zalmeren.extweaks.model.Configurable#apply()
     */
    @Override
    public void apply() {
    }

    /**
     * Shows the current state in the view; does nothing by default.
     */
    public void populateView() {

    }

    /**
     * Cleared when the fragment's view goes away, so populateView leaves the stale control alone.
     */
    public void onDestroyView() {
        hasView = false;
    }

    public void onViewCreated() {
        hasView = true;
    }

}
