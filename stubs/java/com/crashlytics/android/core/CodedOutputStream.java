// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics-core, Fabric's own repository),
// which no registry serves: the protobuf size helper the app uses.
package com.crashlytics.android.core;

public final class CodedOutputStream {
    private CodedOutputStream() {
    }

    /** Bytes a value takes as a varint: 7 bits per byte, 5 bytes for negative values. */
    public static int computeRawVarint32Size(int value) {
        if ((value & (~0 << 7)) == 0) return 1;
        if ((value & (~0 << 14)) == 0) return 2;
        if ((value & (~0 << 21)) == 0) return 3;
        if ((value & (~0 << 28)) == 0) return 4;
        return 5;
    }
}
