// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics, Fabric's own repository), which
// no registry serves. This crash reporter records nothing and sends nothing: uncaught exceptions go
// on to the platform's handler unchanged.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
