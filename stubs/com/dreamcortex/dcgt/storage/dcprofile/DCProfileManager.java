// Stand-in for the game-template engine (not in the repository): keeps the system profile and the
// player profiles in one plist file in the app's files folder, read at the first use.
package com.dreamcortex.dcgt.storage.dcprofile;

import android.util.Log;

import com.dreamcortex.dcgt.GameSetting;
import com.dreamcortex.iPhoneToAndroid.NSDictionary;
import com.dreamcortex.iPhoneToAndroid.NSMutableArray;
import com.dreamcortex.iPhoneToAndroid.NSMutableDictionary;
import com.dreamcortex.iPhoneToAndroid.NSNumber;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DCProfileManager {
    private static DCProfileManager instance;

    protected DCSystemProfile systemProfile = new DCSystemProfile();
    protected final List<DCProfile> profiles = new ArrayList<DCProfile>();
    protected int currentIndex = -1, nextIndex;
    protected final List<Runnable> profileChangeListeners = new ArrayList<Runnable>();

    public static DCProfileManager sharedManager() {
        if (instance == null) {
            instance = new DCProfileManager();
            instance.load();
        }
        return instance;
    }

    public static void releaseManager() {
        instance = null;
    }

    protected File file() {
        return new File(GameSetting.getContext().getFilesDir(), "profiles.plist");
    }

    protected void load() {
        if (!file().exists())
            return;
        try (InputStream in = new FileInputStream(file())) {
            NSMutableDictionary root = NSDictionary.dictionaryWithContentsOfStream(in);
            systemProfile.dict = (NSMutableDictionary) root.objectForKey("system");
            currentIndex = root.getNSNumber("current").intValue();
            nextIndex = root.getNSNumber("nextIndex").intValue();
            NSMutableArray list = (NSMutableArray) root.objectForKey("profiles");
            for (int i = 0; i < list.count(); i++) {
                NSDictionary p = (NSDictionary) list.objectAtIndex(i);
                DCProfile profile = new DCProfile(p.getNSNumber("index").intValue(), (String) p.objectForKey("name"));
                profile.lastUpdated = (long) p.getNSNumber("updated").doubleValue();
                profile.dict = (NSMutableDictionary) p.objectForKey("data");
                profiles.add(profile);
            }
        } catch (Exception e) {
            Log.e("DCProfileManager", "profiles unreadable", e);
        }
    }

    public void saveAllProfiles() {
        NSMutableDictionary root = new NSMutableDictionary();
        root.setObject(systemProfile.dict, "system");
        root.setObject(NSNumber.numberWithInt(currentIndex), "current");
        root.setObject(NSNumber.numberWithInt(nextIndex), "nextIndex");
        NSMutableArray list = new NSMutableArray();
        for (DCProfile profile : profiles) {
            NSMutableDictionary p = new NSMutableDictionary();
            p.setObject(NSNumber.numberWithInt(profile.index), "index");
            p.setObject(profile.name, "name");
            p.setObject(new NSNumber(profile.lastUpdated), "updated");
            p.setObject(profile.dict, "data");
            list.addObject(p);
        }
        root.setObject(list, "profiles");
        try (FileOutputStream out = new FileOutputStream(file())) {
            out.write(root.toXMLPropertyList().getBytes("UTF-8"));
        } catch (IOException e) {
            Log.e("DCProfileManager", "profiles not saved", e);
        }
    }

    public DCSystemProfile getSystemProfile() {
        return systemProfile;
    }

    public List<DCProfile> getProfiles() {
        return profiles;
    }

    public DCProfile createProfile(String name) {
        DCProfile profile = new DCProfile(nextIndex++, name);
        profile.setLastUpdatedDateNow();
        profiles.add(profile);
        saveAllProfiles();
        return profile;
    }

    public DCProfile getCurrentProfile() {
        for (DCProfile p : profiles)
            if (p.index == currentIndex)
                return p;
        return null;
    }

    public int getCurrentProfileIndex() {
        return currentIndex;
    }

    public void setCurrentProfileIndex(int index) {
        currentIndex = index;
        saveAllProfiles();
        sendCurrentProfileDidChangeNotification();
    }

    public void removeProfile(DCProfile profile) {
        profiles.remove(profile);
        if (profile.index == currentIndex)
            currentIndex = -1;
        saveAllProfiles();
    }

    public void addProfileChangeListener(Runnable listener) {
        profileChangeListeners.add(listener);
    }

    public void sendCurrentProfileDidChangeNotification() {
        for (Runnable r : new ArrayList<Runnable>(profileChangeListeners))
            r.run();
    }
}
