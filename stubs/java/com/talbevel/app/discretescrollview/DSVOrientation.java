// Stand-in for DiscreteScrollView (com.yarolegovich:discrete-scrollview, vendored by the app under
// this package), which no registry serves: the scroll direction of the picker.
package com.talbevel.app.discretescrollview;

public enum DSVOrientation {
    HORIZONTAL
}
