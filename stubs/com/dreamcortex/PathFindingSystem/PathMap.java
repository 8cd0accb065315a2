// Stand-in for the game-template engine (not in the repository): a grid of map units read from
// a text asset, one line a row from the top: '.' can be walked on, '#' cannot.
package com.dreamcortex.PathFindingSystem;

import com.dreamcortex.dcgt.GameSetting;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PathMap {
    public static final int PATH_WALKABLE = 0, PATH_BLOCKED = 1;

    protected final List<String> rows = new ArrayList<String>();

    public PathMap(String file) {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(GameSetting.getContext().getAssets().open(file)))) {
            for (String line; (line = r.readLine()) != null; )
                if (!line.isEmpty())
                    rows.add(line);
        } catch (IOException e) {
            throw new IllegalStateException("map " + file, e);
        }
    }

    public int getWidth() {
        return rows.isEmpty() ? 0 : rows.get(0).length();
    }

    public int getHeight() {
        return rows.size();
    }

    /** Outside the grid counts as blocked. */
    public int getPathTypeAtPoint(int x, int y) {
        if (y < 0 || y >= rows.size() || x < 0 || x >= rows.get(y).length())
            return PATH_BLOCKED;
        return rows.get(y).charAt(x) == '#' ? PATH_BLOCKED : PATH_WALKABLE;
    }

    public String pathTypeDesc(int type) {
        return type == PATH_BLOCKED ? "#" : ".";
    }
}
