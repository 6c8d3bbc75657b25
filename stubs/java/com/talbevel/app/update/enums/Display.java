// Stand-in for AppUpdater (com.github.javiersantos:AppUpdater, JitPack; vendored by the app under this
// package), which no registry serves: how an available update is shown.
package com.talbevel.app.update.enums;

public enum Display {
    DIALOG
}
