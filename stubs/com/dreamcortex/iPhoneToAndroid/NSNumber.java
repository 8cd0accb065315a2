// Stand-in for the game-template engine (not in the repository): a number in a plist.
package com.dreamcortex.iPhoneToAndroid;

public class NSNumber {
    protected final double value;

    public NSNumber(double value) {
        this.value = value;
    }

    public static NSNumber numberWithInt(int value) {
        return new NSNumber(value);
    }

    public int intValue() {
        return (int) value;
    }

    public float floatValue() {
        return (float) value;
    }

    public double doubleValue() {
        return value;
    }

    public boolean boolValue() {
        return value != 0;
    }
}
