// Stand-in for AppUpdater (com.github.javiersantos:AppUpdater, JitPack; vendored by the app under this
// package), which no registry serves: where the latest version is looked up.
package com.talbevel.app.update.enums;

public enum UpdateFrom {
    GOOGLE_PLAY
}
