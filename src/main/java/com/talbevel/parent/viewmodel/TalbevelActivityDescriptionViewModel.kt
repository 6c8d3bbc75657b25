/*
 * Declares an empty class with no members or behaviour.
 */
package com.talbevel.parent.viewmodel

class TalbevelActivityDescriptionViewModel() {}
