/*
 * Fragment base that ties a presenter to the view's lifetime: onViewCreated creates the presenter
 * once and attaches the fragment, and onDestroyView detaches it. The presenter field outlives
 * views, so a recreated view reattaches the same presenter.
 */
package ru.cyvatix.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import ru.cyvatix.di.AppComponent;

/** A fragment with a presenter that is attached while the fragment has a view. */
public abstract class BaseMvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends Fragment implements MvpView {

    private P presenter;

    @NonNull
    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    /**
     * Setting a presenter before the view exists stops createPresenter from being called.
     */
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    public AppComponent appComponent() {
        return AppComponent.get();
    }

    public void setTitle(@StringRes int title) {
        requireActivity().setTitle(title);
    }

    /** @return true when the fragment consumed the back press. */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter == null) {
            presenter = createPresenter();
        }
        // The cast is unchecked, so the subclass must itself implement V for the presenter's view
        // calls to work.
        presenter.attachView((V) this);
    }

    @Override
    public void onDestroyView() {
        // Passes whether the fragment instance is retained, so the presenter can tell a lasting
        // detach from recreation.
        presenter.detachView(getRetainInstance());
        super.onDestroyView();
    }
}
