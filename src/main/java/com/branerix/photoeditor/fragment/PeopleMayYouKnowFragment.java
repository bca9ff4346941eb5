/*
 * Hosts a two-tab "people" screen that swaps a child list into the people_content container: the
 * top-people list by default, or the nearby-people list once the location tab passes its checks.
 * The location tab first checks the network, then calls checkLocation to confirm a location
 * provider is on, then reads a fix from GPSTracker into the static coordinate fields before
 * swapping fragments. The two buttons' selected states are toggled as a pair so exactly one tab
 * shows as active after any switch.
 */
package com.branerix.photoeditor.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.branerix.photoeditor.GPSTracker;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.Util.Util;

public class PeopleMayYouKnowFragment extends Fragment
{
	ImageButton								btn_people_top, btn_people_loc;
	/**
	 * Static, so the last coordinates belong to the class rather than to one fragment instance and
	 * survive the fragment being recreated; both start at 0.0 until a fix is read.
	 */
	static double							longitude	= 0.0, latitude	= 0.0;
	
	GPSTracker	gps;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_people, container, false);
		btn_people_top = (ImageButton) v.findViewById(R.id.btn_people_top);
		btn_people_loc = (ImageButton) v.findViewById(R.id.btn_people_loc);
		// The top tab starts selected to match the PeopleTopFragment that is committed just below.
		btn_people_top.setSelected(true);
		
		getActivity()
		        .getSupportFragmentManager()
		        .beginTransaction()
		        .replace(R.id.people_content, new PeopleTopFragment())
		        .commit();
		
		btn_people_loc.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Checks run in order and stop at the first failure: no network shows the error
				// dialog, a disabled location service shows the settings prompt, and only when
				// both pass does the tab switch.
				if (!Util.isNetworkAvailable(getActivity()))
				{
					Util.showNetworkErrorDialog(getActivity());
				}
				
				// Location is off: checkLocation has already asked the user to enable it
				else if (!checkLocation(getActivity()));
				
				else
				{
					
					// A new tracker is built on every tap, so each switch tries a fresh reading.
					gps = new GPSTracker(getActivity());

					// When no location can be obtained, the static coordinates keep their earlier
					// values (0.0 on first use) and the tab still switches.
					if (gps.canGetLocation())
					{
						
						latitude = gps.getLatitude();
						longitude = gps.getLongitude();
						
						Log.i("location", "Your Location is - \nLat: "
						        + latitude + "\nLong: " + longitude);
						
					}
					
					btn_people_loc.setSelected(true);
					btn_people_top.setSelected(false);
					
					getActivity()
					        .getSupportFragmentManager()
					        .beginTransaction()
					        .replace(R.id.people_content,
					                new PeopleLocationFragment())
					        .commit();
				}
			}
		});
		
		// Returning to the top tab needs no checks; it flips the selection and replaces the
		// content with a new top-people list.
		btn_people_top.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				btn_people_loc.setSelected(false);
				btn_people_top.setSelected(true);
				
				getActivity()
				        .getSupportFragmentManager()
				        .beginTransaction()
				        .replace(R.id.people_content, new PeopleTopFragment())
				        .commit();
			}
		});
		return v;
	}
	
	/**
	 * Returns true when either the GPS or the network provider is enabled; otherwise shows a
	 * prompt and returns false right away, since showing the dialog does not wait for the user's
	 * choice.
	 */
	public boolean checkLocation(final Context context)
	{
		LocationManager lm = null;
		boolean gps_enabled = false, network_enabled = false;
		
		if (lm == null)
			lm = (LocationManager) context
			        .getSystemService(Context.LOCATION_SERVICE);
			        
		// Each provider is queried in its own try so that an exception from one leaves that flag
		// false without skipping the other query.
		try
		{
			gps_enabled = lm
			        .isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex)
		{
		}
		
		try
		{
			network_enabled = lm
			        .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception ex)
		{
		}
		
		if (!gps_enabled && !network_enabled)
		{
			
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setMessage(context.getResources().getString(
			        R.string.gps_network_not_enabled));
			// The positive button opens the system location settings screen; the user must come
			// back and tap the tab again, as nothing here retries.
			dialog.setPositiveButton(
			        context.getResources().getString(
			                R.string.open_location_settings),
			        new DialogInterface.OnClickListener()
			        {
				        @Override
				        public void onClick(DialogInterface paramDialogInterface,
				                int paramInt)
				        {
					        Intent myIntent = new Intent(
					                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					        context.startActivity(myIntent);
				        }
			        });
			// Cancel only dismisses the dialog.
			dialog.setNegativeButton(context.getString(R.string.cancel),
			        new DialogInterface.OnClickListener()
			        {
				        @Override
				        public void onClick(DialogInterface paramDialogInterface,
				                int paramInt)
				        {
				        }
			        });
			dialog.show();
			return false;
			
		}
		
		return true;
	}
	
}
