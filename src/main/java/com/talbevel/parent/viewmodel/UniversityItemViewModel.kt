/*
 * Wraps one University for data binding and exposes its full name to the layout.
 */
package com.talbevel.parent.viewmodel

import android.content.Context

import app.model.University

class UniversityItemViewModel(university: University, context: Context?) : androidx.databinding.BaseObservable() {

    private var university: University? = university

    fun getUniversityFullName(): String {
        return university!!.fullName
    }



}
