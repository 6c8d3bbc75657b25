/*
 * Gives a result row its typed animated view fields and a slot for the ResultModel. A subclass
 * locates the views and hands them to the constructor. It then implements setResult, after which
 * its bindings read mResult to fill the title, score and date texts.
 */
package com.talbevel.parent.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.parent.model.ResultModel;

/**
 * Base type for a result list row: the title, score and date texts, the marks header, the frame exposed as
 * layoutView, and the ResultModel the subclass binds.
 */
public abstract class ResultListItemBinding extends ViewDataBinding {
    @NonNull
    public final CustomAnimatedTextView titleText;
    @NonNull
    public final CustomAnimatedLinearLayout markesHeaderLayout;
    @NonNull
    public final CustomAnimatedTextView scoreText;
    @NonNull
    public final CustomAnimatedTextView dateText;
    @NonNull
    public final CustomAnimatedLinearLayout layoutView;
    /**
     * Set by setResult and read on each rebind; it stays null until the first call.
     */
    public ResultModel mResult;
    public ResultListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CustomAnimatedTextView titleText, CustomAnimatedLinearLayout markesHeaderLayout, CustomAnimatedTextView scoreText
        , CustomAnimatedLinearLayout resultHeaderLayout, CustomAnimatedTextView dateText, CustomAnimatedLinearLayout frameResult) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.markesHeaderLayout = markesHeaderLayout;
        this.scoreText = scoreText;
        this.dateText = dateText;
        this.layoutView = frameResult;
    }
    /**
     * A null model is accepted; the implementation then writes null into each bound text.
     */
    public abstract void setResult(@Nullable ResultModel Result);
}
