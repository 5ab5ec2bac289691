/*
 * Ties a Mosby presenter to a ConstraintLayout's window lifecycle. onAttachedToWindow creates the
 * presenter the first time it is needed, unless setPresenter already supplied one, and attaches
 * this layout as its view; onDetachedFromWindow detaches it. Subclasses must implement the V they
 * declare, as the unchecked cast assumes.
 */
package ru.cyvatix.screen.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

/** A ConstraintLayout whose presenter is attached while the layout is in a window. */
public abstract class MvpConstraintLayout<V extends MvpView, P extends MvpPresenter<V>> extends ConstraintLayout implements MvpView {

    private P presenter;

    public MvpConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The presenter is created only once, so later reattachments reuse it and its state
        // outlives detaching.
        if (presenter == null) {
            presenter = createPresenter();
        }
        presenter.attachView((V) this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaches without retaining the instance; the same presenter is attached again if the
        // layout returns to a window.
        presenter.detachView(false);
    }
}
