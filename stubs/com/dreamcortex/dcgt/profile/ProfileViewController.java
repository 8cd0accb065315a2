// Stand-in for the game-template engine (not in the repository): the profile screen's base. The
// list shows the profiles and a last "create profile" row; create, rename, delete (with a confirm
// view) and select work on the selected profile. Select makes it the current one and closes.
package com.dreamcortex.dcgt.profile;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dreamcortex.dcgt.GameSetting;
import com.dreamcortex.dcgt.RootActivity;
import com.dreamcortex.dcgt.button.CCButton;
import com.dreamcortex.dcgt.storage.dcprofile.DCProfile;
import com.dreamcortex.dcgt.storage.dcprofile.DCProfileManager;

import java.util.ArrayList;
import java.util.List;

public class ProfileViewController extends RelativeLayout {
    protected ProfileListAdapter mAdapter;
    protected int mCurrentSelection = -1;
    protected Button mDeleteButton, mDeleteCancelButton, mDeleteConfirmButton, mRenameButton, mSelectButton;
    protected TextView mDeleteLabel;
    protected ViewGroup mDeleteView;
    protected View mFocusSink, mRenameView;
    protected ListView mListView;
    protected boolean mListViewActive;
    protected EditText mRenameTextField;
    protected Handler mUIThreadHandler;

    /** The profiles, then a row that creates one (a profile with no index, named by the label). */
    public class ProfileListAdapter extends BaseAdapter {
        protected final Context context;
        protected final List<DCProfile> rows = new ArrayList<DCProfile>();

        public ProfileListAdapter(Context context) {
            this.context = context;
            reload();
        }

        public void reload() {
            rows.clear();
            rows.addAll(DCProfileManager.sharedManager().getProfiles());
            rows.add(new DCProfile(-1, context.getString(GameSetting.getIdentifier("ui_profile_createprofile", "string", context.getPackageName()))));
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            if (row == null)
                row = LayoutInflater.from(context).inflate(GameSetting.AutoLayout("profilecell"), parent, false);
            ((TextView) row.findViewById(GameSetting.getIdentifier("ui_profilecell_name", "id", context.getPackageName())))
                    .setText(rows.get(position).name);
            row.setSelected(rows.get(position).index == mCurrentSelection);
            return row;
        }
    }

    public ProfileViewController(Context context) {
        this(context, null);
    }

    public ProfileViewController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileViewController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView();
    }

    protected void inflateView() {
    }

    protected void startRename() {
    }

    protected void playClickSound() {
        CCButton.playDefaultClickSound();
    }

    protected DCProfile selectedProfile() {
        for (DCProfile p : DCProfileManager.sharedManager().getProfiles())
            if (p.index == mCurrentSelection)
                return p;
        return null;
    }

    /** A new profile with no name is selected, and its name is asked for at once. */
    protected void createProfile() {
        mCurrentSelection = DCProfileManager.sharedManager().createProfile("").index;
        mAdapter.reload();
        updateTableInterface();
        renameOnClick();
    }

    protected void renameOnClick() {
        if (selectedProfile() == null)
            return;
        playClickSound();
        mListViewActive = false;
        startRename();
    }

    protected void deleteOnClick() {
        DCProfile profile = selectedProfile();
        if (profile == null)
            return;
        playClickSound();
        mDeleteLabel.setText("Delete " + profile.name + "?");
        if (mDeleteView.getParent() == null)
            addView(mDeleteView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected void deleteConfirmOnClick() {
        playClickSound();
        DCProfile profile = selectedProfile();
        if (profile != null)
            DCProfileManager.sharedManager().removeProfile(profile);
        mCurrentSelection = -1;
        removeView(mDeleteView);
        mAdapter.reload();
        updateTableInterface();
        DCProfileManager.sharedManager().sendCurrentProfileDidChangeNotification();
    }

    protected void deleteCancelOnClick() {
        playClickSound();
        removeView(mDeleteView);
    }

    protected void selectOnClick() {
        if (selectedProfile() == null)
            return;
        playClickSound();
        DCProfileManager.sharedManager().setCurrentProfileIndex(mCurrentSelection);
        ((RootActivity) getContext()).hideProfileView();
    }

    /** Rename, delete and select work only on a profile. */
    protected void updateTableInterface() {
        boolean chosen = selectedProfile() != null;
        mRenameButton.setEnabled(chosen);
        mDeleteButton.setEnabled(chosen);
        mSelectButton.setEnabled(chosen);
        mAdapter.notifyDataSetChanged();
    }
}
