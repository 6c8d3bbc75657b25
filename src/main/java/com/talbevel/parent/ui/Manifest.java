/*
 * Declares a Manifest class whose nested permission class defines no permission constants.
 */
package com.talbevel.parent.ui;

public final class Manifest {

    public static final class permission {
    }
}
