/*
 * Tests the profile screen through its ListView, dialogs and buttons: creating, renaming,
 * selecting and deleting a profile. It also checks that a new profile given an empty name is
 * dropped, and that pressing Enter in the name dialog saves the name. The helpers idle the main
 * looper after each action so that the list rows and dialogs are up to date before the test reads
 * them.
 */
package com.dalmevia.MyCarSalon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dreamcortex.dcgt.storage.dcprofile.DCProfile;
import com.dreamcortex.dcgt.storage.dcprofile.DCProfileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {
    private final GameDriver game = new GameDriver();

    /**
     * Idling lets the list lay out its rows before they are read.
     */
    private ListView list() {
        ListView list = game.activity.findViewById(R.id.ui_profile_listview);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * Clicks the row whose name label matches; it looks only at the rows laid out, and fails if
     * there is none.
     */
    private void clickRow(String name) {
        ListView list = list();
        for (int i = 0; i < list.getChildCount(); i++)
            if (((TextView) list.getChildAt(i).findViewById(R.id.ui_profilecell_name)).getText().toString().equals(name)) {
                list.performItemClick(list.getChildAt(i), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        throw new AssertionError("no row " + name);
    }

    /**
     * Types into the latest dialog's text field and presses its positive button.
     */
    private void enterName(String name) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ui_profile_edit_text)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void createRenameSelectAndDeleteProfiles() {
        game.launch();
        game.tapButton("Create");
        assertNotNull(game.activity.mProfileViewController);

        clickRow("Create Profile");
        enterName("Alexander");
        DCProfile alex = DCProfileManager.sharedManager().getProfiles().get(0);
        // The stored name is the first five letters of the one typed: "Alexander" becomes "Alexa".
        assertEquals("Alexa", alex.name);

        game.click(game.activity.findViewById(R.id.ui_profile_rename_button));
        enterName("");
        // An empty rename is refused with a toast, and the name is kept.
        assertEquals("The name cannot be empty", ShadowToast.getTextOfLatestToast());
        assertEquals("Alexa", alex.name);

        game.click(game.activity.findViewById(R.id.ui_profile_select_button));
        assertNull(game.activity.mProfileViewController);
        assertEquals(alex, DCProfileManager.sharedManager().getCurrentProfile());
        // Selecting the profile closes the profile screen, makes the profile current and shows its
        // name on the menu.
        assertNotNull(GameDriver.find(GameDriver.layer(), "Alexa"));

        // The menu's name button reopens the profile screen.
        game.tapButton("Alexa");
        clickRow("Alexa");
        game.click(game.activity.findViewById(R.id.ui_profile_delete_button));
        TextView confirm = game.activity.findViewById(R.id.ui_profile_delete_label);
        // Delete first shows a confirmation label, and only erase removes the profile.
        assertTrue(confirm.isShown());
        game.click(game.activity.findViewById(R.id.ui_profile_erase_button));
        assertTrue(DCProfileManager.sharedManager().getProfiles().isEmpty());
        // With no profiles left, the menu shows "Create" again.
        assertNotNull(GameDriver.find(GameDriver.layer(), "Create"));
    }

    @Test
    public void aNewProfileLeftWithoutANameIsDroppedAndEnterSavesAName() {
        game.launch();
        game.tapButton("Create");
        clickRow("Create Profile");
        enterName("");
        // A new profile given an empty name is dropped.
        assertTrue(DCProfileManager.sharedManager().getProfiles().isEmpty());

        game.click(game.activity.findViewById(R.id.ui_profile_rename_button));
        clickRow("Create Profile");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ui_profile_edit_text)).setText("Bob");
        // Enter in the dialog saves the name as the positive button does and closes the dialog.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("Bob", DCProfileManager.sharedManager().getProfiles().get(0).name);
        assertTrue(!dialog.isShowing());
    }
}
