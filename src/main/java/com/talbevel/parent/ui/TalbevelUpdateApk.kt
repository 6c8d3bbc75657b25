package com.talbevel.parent.ui

/**
 * This class declares no fields, methods or constructors beyond the default.
 */
class TalbevelUpdateApk{
}
