package com.talbevel.parent.model

/**
 * A result row (or, with only a title, a subject header) of the results list.
 */
class ResultModel {
    var title: String? = null
    var date: String? = null
    var score: String? = null
}
