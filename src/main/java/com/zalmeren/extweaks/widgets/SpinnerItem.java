/*
 * One choice in a spinner. name is what the list shows, through toString; value is matched against
 * shell output in init and sent to observers on a pick.
 */
package com.zalmeren.extweaks.widgets;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

@Element
public class SpinnerItem {
    @Attribute
    private String name;
    @Attribute
    private String value;

    public synchronized String getValue() {
        return value;
    }


    @Override
    public String toString() {
        return name;
    }

}
