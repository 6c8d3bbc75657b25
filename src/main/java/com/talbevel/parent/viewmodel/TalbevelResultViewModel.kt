/*
 * An Observable holding one success flag; setting the flag notifies no one.
 */
package com.talbevel.parent.viewmodel

import java.util.Observable

class TalbevelResultViewModel : Observable() {
    var succeeded = false
}
