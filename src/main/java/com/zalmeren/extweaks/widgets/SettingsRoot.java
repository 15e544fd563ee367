/*
 * Top-level XML element that holds the list of tabs and an optional reset action. The
 * position-based getters index straight into that list. script has no XML annotation and is set
 * through setScript; ASetting.init prefixes each action with it.
 */
package com.zalmeren.extweaks.widgets;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class SettingsRoot {
    @ElementList(inline = true, type = SettingsTab.class)
    private List<SettingsTab> tabs = new ArrayList<SettingsTab>();
    /**
     * Not bound by Simple XML, since it has no annotation; it is null until setScript runs.
     */
    String script;
    @Element(required = false)
    String resetAction;

    public synchronized String getResetAction() {
        return resetAction;
    }


    public SettingsTab getFragment(int position) {
        return getTabs().get(position);
    }

    public int getCount() {
        return getTabs().size();
    }

    public String getFragmentName(int position) {
        return getTabs().get(position).getName();
    }


    public void addFragment(SettingsTab tab) {
        // Only adding locks on the list itself; the getters read it without that lock.
        synchronized (tabs) {
            getTabs().add(tab);
        }
    }

    public List<SettingsTab> getTabs() {
        return tabs;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }
}
