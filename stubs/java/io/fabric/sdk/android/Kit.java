// Stand-in for Fabric (io.fabric.sdk.android:fabric, Fabric's own repository), which no registry
// serves: a component handed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
