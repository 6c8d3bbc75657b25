/*
 * Declares a class with no members and no behavior at all.
 */
package com.talbevel.parent.viewmodel

class TalbevelTabActivityViewModel
