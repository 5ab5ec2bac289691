package cyvatix.profile.old;

import android.os.Parcelable;

/** A page shown by {@link ProfileFragment}; Java so its pages may take the restored state as nullable or not. */
public interface BaseProfileViewCallbacks {
    String getTitle();

    int getLandscapeMenuItemId();

    Parcelable saveState();

    void restoreState(Parcelable savedState);

    void onViewAttached(ProfileFragment profileFragment);

    void onViewDetached(ProfileFragment profileFragment);
}
