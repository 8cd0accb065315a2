// Stand-in for the game-template engine (not in the repository): a staff member. Its data entry
// (StaffDNA.plist) gives its look, speed and the facility DNAs it can serve; it walks to a
// facility, serves there, and is free again when the service ends.
package com.dreamcortex.prettytemplate;

import com.dreamcortex.dcgt.gamesystem.GameUnit;
import com.dreamcortex.iPhoneToAndroid.NSDictionary;
import com.dreamcortex.iPhoneToAndroid.NSMutableArray;
import com.dreamcortex.iPhoneToAndroid.NSNumber;

import org.cocos2d.types.CGPoint;

public class PrettyStaff extends PrettyObject {
    protected STAFF_STATE staffState = STAFF_STATE.STAFF_AVAILABLE;
    protected PrettyFacility facility;
    protected String action = "IDLE", direction = "RIGHT";

    public PrettyStaff(int dnaID, int id, int level, CGPoint unit) {
        this(PrettyManager.sharedManager().getDNA("StaffDNA.plist", dnaID), dnaID, id, level, unit);
    }

    private PrettyStaff(NSDictionary dna, int dnaID, int id, int level, CGPoint unit) {
        super(dna, dnaID, id, level, unit, (String) dna.getData("image"));
        walkPPS = GameUnit.pixelLengthFromUnitLength(dna.getNSNumber("walkSpeed").floatValue());
    }

    @Override
    protected float walkSpeed() {
        return mStage != null && mStage.isStaffBoostActive ? walkPPS * 2 : walkPPS;
    }

    public boolean canServeFacility(PrettyFacility f) {
        NSMutableArray dnas = (NSMutableArray) dna.getData("facilities");
        for (int i = 0; i < dnas.count(); i++)
            if (((NSNumber) dnas.objectAtIndex(i)).intValue() == f.getDnaID())
                return true;
        return false;
    }

    public PrettyFacility getFacility() {
        return facility;
    }

    public STAFF_STATE getStaffState() {
        return staffState;
    }

    public boolean isAvailable() {
        return staffState == STAFF_STATE.STAFF_AVAILABLE;
    }

    public void gotoFacility(PrettyFacility f) {
        facility = f;
        staffState = STAFF_STATE.STAFF_WALKING;
        setActionWithDirection("WALK", "RIGHT");
    }

    protected void workForFacility(PrettyFacility f) {
        staffState = STAFF_STATE.STAFF_WORKING;
        setActionWithDirection("SERVE", "RIGHT");
    }

    /** The service is over (or nobody is left to serve): free for the next facility. */
    public void finishWork() {
        staffState = STAFF_STATE.STAFF_AVAILABLE;
        facility = null;
        setActionWithDirection("IDLE", direction);
    }

    /** The animation shown; the renderer draws nothing, so it is only kept. */
    protected void setActionWithDirection(String action, String direction) {
        this.action = action;
        this.direction = direction;
    }

}
