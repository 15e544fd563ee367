/*
 * Feeds the profile list to the ListView straight from the manager's LinkedHashMap, in insertion
 * order. Positions map to keys by that order. Locked profiles show a padlock icon.
 */
package com.zalmeren.extweaks.app.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmeren.extweaks.app.ExTweaks;
import com.zalmeren.extweaks.app.R;

final class ProfileAdapter extends BaseAdapter
{

    final ExTweaksProfileManagementActivity activity;

    ProfileAdapter(ExTweaksProfileManagementActivity activity)
    {
        super();
        this.activity = activity;
    }

    public final int getCount()
    {
        // The reload holds this lock while it clears and refills the map.
        synchronized (ExTweaks.getLock())
        {
            return (ExTweaks.getInstance().getProfileManager().getProfileNames().size());
        }
    }

    public final Object getItem(int pos)
    {
        synchronized (ExTweaks.getLock())
        {
            // The key set is copied to an array on each call, and the pos-th key picks the
            // profile. For example, with keys default and gaming, pos 1 gives gaming.
            return (ExTweaks.getInstance().getProfileManager().profiles.get(ExTweaks.getInstance().getProfileManager().profiles.keySet().toArray()[pos]));
        }
    }

    public final long getItemId(int pos)
    {
        // The position stands in as the id, because profiles carry no numeric id.
        return (pos);
    }

    public final View getView(int pos, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // A fresh row is inflated for every position and convertView is not reused, so no icon
        // state carries over from another row.
        View view = inflater.inflate(android.R.layout.simple_list_item_1, null);
        TextView text = (TextView) view.findViewById(android.R.id.text1);
        Profile profile = (Profile) getItem(pos);
        text.setText(profile.getName());
        if (profile.isLocked())
        {
            text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_list_padlock, 0, 0, 0);

        }
        else
        {
            // Clears the padlock for unlocked rows.
            text.setCompoundDrawables(null, null, null, null);
        }
        return (view);
    }
}
