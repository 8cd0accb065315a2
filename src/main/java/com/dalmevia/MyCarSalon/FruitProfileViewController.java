/*
 * Builds the profile-selection screen and lets the user rename the selected profile. inflateView
 * inflates the layout into this view, finds and localizes each widget by resource name, and wires
 * list taps and five buttons to handler methods. mCurrentSelection holds the chosen profile's own
 * index field, not its list position. mListViewActive gates list taps and is set true again when a
 * rename is confirmed. inflateView must run before startRename, because it creates mListView and
 * mAdapter.
 */
package com.dalmevia.MyCarSalon;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dreamcortex.dcgt.GameSetting;
import com.dreamcortex.dcgt.Localization;
import com.dreamcortex.dcgt.profile.ProfileViewController;
import com.dreamcortex.dcgt.storage.dcprofile.DCProfile;
import com.dreamcortex.dcgt.storage.dcprofile.DCProfileManager;
import com.dreamcortex.iPhoneToAndroid.NSObject;
import com.dreamcortex.utilities.Utilities;

public class FruitProfileViewController extends ProfileViewController 
{		
	public FruitProfileViewController(Context context) {
		super(context);
	}
	
	public FruitProfileViewController(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	
	public FruitProfileViewController(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs, defStyle);
	}
	
	public void inflateView()
	{
		// List taps are handled from the start; the tap listener ignores them while this flag is
		// false.
		mListViewActive = true;
		
		// A no-argument Handler binds to the calling thread's Looper, so this method must run on
		// the UI thread for the handler to post there.
		mUIThreadHandler = new Handler();
		
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root attaches the inflated layout as children of this view, so the
		// lookups below search inside it.
		inflater.inflate(GameSetting.AutoLayout("profileviewcontroller"), this);
		
		// Each id is resolved at runtime from its resource name in the activity's package, and the
		// found view is localized as it is looked up.
		mDeleteView = (ViewGroup)Localization.findViewByIdANDLocalize(GameSetting.getIdentifier("ui_profile_deleteview","id", NSObject.sharedActivity.getPackageName()), this);
		mListView	= (ListView)Localization.findViewByIdANDLocalize(GameSetting.getIdentifier("ui_profile_listview","id", NSObject.sharedActivity.getPackageName()), this);
		mDeleteLabel = (TextView)Localization.findViewByIdANDLocalize(GameSetting.getIdentifier("ui_profile_delete_label","id", NSObject.sharedActivity.getPackageName()), this);
		mRenameButton = (Button)Localization.findViewByIdANDLocalize(GameSetting.getIdentifier("ui_profile_rename_button","id", NSObject.sharedActivity.getPackageName()), this);
		mDeleteButton = (Button)Localization.findViewByIdANDLocalize(GameSetting.getIdentifier("ui_profile_delete_button","id", NSObject.sharedActivity.getPackageName()), this);
		mSelectButton = (Button)Localization.findViewByIdANDLocalize(GameSetting.getIdentifier("ui_profile_select_button","id", NSObject.sharedActivity.getPackageName()), this);

		mDeleteConfirmButton = (Button)Localization.findViewByIdANDLocalize(GameSetting.getIdentifier("ui_profile_erase_button","id", NSObject.sharedActivity.getPackageName()), this);
		mDeleteCancelButton = (Button)Localization.findViewByIdANDLocalize(GameSetting.getIdentifier("ui_profile_cancel_button","id", NSObject.sharedActivity.getPackageName()), this);
		
		mFocusSink = Localization.findViewByIdANDLocalize(GameSetting.getIdentifier("ui_profile_focus_sink","id", NSObject.sharedActivity.getPackageName()), this);
		
		// The delete view takes clicks, and it is then detached from its parent, so it is not
		// shown as part of the inflated layout.
		mDeleteView.setClickable(true);
		
		((ViewGroup)mDeleteView.getParent()).removeView(mDeleteView);
		
		mAdapter = new ProfileListAdapter(getContext());
		
		mListView.setAdapter(mAdapter);
		
		// The starting selection is the profile manager's current profile index.
		mCurrentSelection = DCProfileManager.sharedManager().getCurrentProfileIndex();
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener
				() 
		{

            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) 
            {            	
            	if(mListViewActive == true)
            	{
            		playClickSound();
            		
            		// getChildCount covers only the rows currently on screen, so only those are
            		// reset to the selector background before the tapped row is marked selected.
            		for(int i = 0; i < mListView.getChildCount(); i++)
                	{
                		mListView.getChildAt(i).setBackgroundDrawable(getContext().getResources().getDrawable(GameSetting.getDrawableByName("profilecellselector")));
                	}
                	
                	// The create-profile row is recognized by comparing its displayed name with
                	// the localized create-profile string, so it matches in any language; handling
                	// then continues with the item lookup below.
                	if(((TextView)view.findViewById(GameSetting.getIdentifier("ui_profilecell_name","id", NSObject.sharedActivity.getPackageName()))).getText().toString().equals(Localization.localizingLabel(getResources().getString(GameSetting.getIdentifier("ui_profile_createprofile","string", NSObject.sharedActivity.getPackageName())))))
            		{
            			createProfile();
            		}
            		
            		// A null item leaves the selection unchanged, and a real profile stores its
            		// index field, so a profile at list position 2 with index 7 sets
            		// mCurrentSelection to 7.
            		DCProfile profile = (DCProfile)mListView.getItemAtPosition(pos);
            		
            		if(profile != null)
            		{
                		mCurrentSelection = profile.index;
                		
                		System.out.println(String.format("profile cell on click : %d", profile.index));
                		
                		view.setSelected(true);
                		
                		updateTableInterface();
            		}
            	}
            }
        });
		
		// The buttons are refreshed once so they match the starting selection before any tap.
		updateTableInterface();
		
		mRenameButton.setOnClickListener(new OnClickListener() 
		{ 
			@Override 
			public void onClick(View v) 
			{
				renameOnClick();
			}
		});
		mDeleteButton.setOnClickListener(new OnClickListener() 
		{ 
			@Override 
			public void onClick(View v) 
			{
				deleteOnClick();
			}
		});
		mSelectButton.setOnClickListener(new OnClickListener() 
		{ 
			@Override 
			public void onClick(View v) 
			{
				selectOnClick();
			}
		});
		
		mDeleteConfirmButton.setOnClickListener(new OnClickListener() 
		{ 
			@Override 
			public void onClick(View v) 
			{
				deleteConfirmOnClick();
			}
		});
		mDeleteCancelButton.setOnClickListener(new OnClickListener() 
		{ 
			@Override 
			public void onClick(View v) 
			{
				deleteCancelOnClick();
			}
		});
		
		// Shrink the rename label once the button has been laid out and has a width
		post(new Runnable () {
            public void run() {
            	
            	// The target width is 70% of the button's width, so a 200-pixel button fits its
            	// text to 140, and the font may shrink by at most 10 from its current size.
            	Utilities.shrinkTextToFit(mRenameButton.getWidth() * 0.7f, mRenameButton, mRenameButton.getTextSize(), mRenameButton.getTextSize() - 10.0f);
            	
            }
            });
	}
	
	/**
	 * The value becomes a LengthFilter on the rename field, so any input past the fifth character
	 * is dropped.
	 */
	protected int profileNameLengthLimit()//limit the length of profile name here
	{
		return 5;
	}
	
	
	protected void startRename()
	{
		DCProfile profile = null;
		
		// This does a linear search for the entry whose index equals mCurrentSelection; resetting
		// to null on each miss leaves profile null when nothing matches.
		for(int i = 0; i < mListView.getCount(); i++)
		{
			profile = (DCProfile)mListView.getItemAtPosition(i);
			
			if(profile.index == mCurrentSelection)
			{
				break;
			}
			
			profile = null;
		}
		
		if(profile != null)
		{
			// The create-profile placeholder entry is never opened for renaming.
			if(!profile.name.equals(Localization.localizingLabel(getResources().getString(GameSetting.getIdentifier("ui_profile_createprofile","string", NSObject.sharedActivity.getPackageName())))))
			{
				LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
				// Inflated with no parent because the dialog hosts this view through setView.
				mRenameView = inflater.inflate(GameSetting.AutoLayout("profile_dialog"), null);
				
				mRenameTextField = (EditText)Localization.findViewByIdANDLocalize(GameSetting.getIdentifier("ui_profile_edit_text","id", NSObject.sharedActivity.getPackageName()), mRenameView);
				
				// The single length filter replaces any filters the field already had.
				InputFilter[] FilterArray = new InputFilter[1]; 

				FilterArray[0] = new InputFilter.LengthFilter(profileNameLengthLimit()); 
				
				
				mRenameTextField.setFilters(FilterArray);
				
				// The field is prefilled with the current name, and selecting all on focus makes
				// typing replace it.
				mRenameTextField.setText(profile.name);
	
				mRenameTextField.setSelectAllOnFocus(true);
		
				final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				
				builder.setMessage(Localization.localizingLabel(getContext().getString(GameSetting.getIdentifier("ui_entername_enternewname","string", NSObject.sharedActivity.getPackageName()))));
				// The dialog is not cancelable, so the back key does not dismiss it.
				builder.setCancelable(false);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						
						// List taps are enabled again as the dialog closes.
						mListViewActive = true;
					
						String userName = mRenameTextField.getText().toString();

						// The selected profile is looked up again at confirm time instead of
						// reusing the one found when the dialog opened.
						DCProfile profile = null;

						for(int i = 0; i < mListView.getCount(); i++)
						{
							profile = (DCProfile)mListView.getItemAtPosition(i);

							if(profile.index == mCurrentSelection)
							{
								break;
							}

							profile = null;
						}

						if(profile != null)
						{
							// An empty name shows a warning and leaves the stored name unchanged;
							// if the stored name is also empty, that profile is removed and the
							// list is reloaded; the dialog closes in both cases.
							if(userName.length() == 0)
							{

								Toast lengthWarning = Toast.makeText(getContext(), Localization.localizingLabel(getContext().getString(GameSetting.getIdentifier("ui_entername_emptyname","string", NSObject.sharedActivity.getPackageName()))), Toast.LENGTH_SHORT);

								lengthWarning.show();

								if(profile.name.length() == 0)
								{
									DCProfileManager.sharedManager().removeProfile(profile);

									mAdapter.reload();

								}

								dialog.dismiss();

							}
							else 
							{
								// The steps run in order: set the name, stamp the update time,
								// save all profiles, notify if needed, then reload the list and
								// refresh the buttons.
								profile.name = userName;

								profile.setLastUpdatedDateNow();

								DCProfileManager.sharedManager().saveAllProfiles();

								// The change notification is sent only when the renamed profile is
								// the active one.
								if(profile != null && profile.index == DCProfileManager.sharedManager().getCurrentProfileIndex())
								{
									DCProfileManager.sharedManager().sendCurrentProfileDidChangeNotification();
								}

								mAdapter.reload();

								updateTableInterface();

								dialog.dismiss();
							}
						}
					}
				});
				builder.setView(mRenameView);
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
					public boolean onKey(final DialogInterface dialog, int keyCode, KeyEvent event) {
						// On key down, Enter runs the same confirm steps as the OK button.
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							switch (keyCode) {
							case KeyEvent.KEYCODE_ENTER:
								
								mListViewActive = true;
								
								String userName = mRenameTextField.getText().toString();

								DCProfile profile = null;

								for(int i = 0; i < mListView.getCount(); i++)
								{
									profile = (DCProfile)mListView.getItemAtPosition(i);

									if(profile.index == mCurrentSelection)
									{
										break;
									}

									profile = null;
								}

								if(profile != null)
								{
									if(userName.length() == 0)
									{

										Toast lengthWarning = Toast.makeText(getContext(), Localization.localizingLabel(getContext().getString(GameSetting.getIdentifier("ui_entername_emptyname","string", NSObject.sharedActivity.getPackageName()))), Toast.LENGTH_SHORT);

										lengthWarning.show();

										if(profile.name.length() == 0)
										{
											DCProfileManager.sharedManager().removeProfile(profile);

											mAdapter.reload();

										}

										dialog.dismiss();

									}
									else 
									{
										profile.name = userName;

										profile.setLastUpdatedDateNow();

										DCProfileManager.sharedManager().saveAllProfiles();

										if(profile != null && profile.index == DCProfileManager.sharedManager().getCurrentProfileIndex())
										{
											DCProfileManager.sharedManager().sendCurrentProfileDidChangeNotification();
										}

										mAdapter.reload();

										updateTableInterface();

										dialog.dismiss();
									}
								}



							default:
								// leave for other keycodes
								break;
							}
						}
						// Returning false leaves the key event unconsumed, so default dialog key
						// handling still applies.
						return false;
					}
				});
				
				builder.show();
			}
		}
	}
	
}
