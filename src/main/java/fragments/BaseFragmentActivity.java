package fragments;

import android.app.Activity;

/** An activity that shows BaseFragments on top of each other in one container. */
public abstract class BaseFragmentActivity extends Activity {

    public abstract int getFragmentContainerId();

    /**
     * The table adds its result and bid screens from delayed steps, which may run once the
     * activity is stopped or gone: the screen is then added without saved state, or dropped.
     */
    public void addFragment(BaseFragment fragment) {
        getFragmentManager().beginTransaction().add(getFragmentContainerId(), fragment).commitAllowingStateLoss();
    }

    /** Takes the fragment out and tells its listener; a fragment that isn't shown is left alone. */
    public void removeFragment(BaseFragment fragment) {
        if (!fragment.isAdded()) {
            return;
        }
        getFragmentManager().beginTransaction().remove(fragment).commit();
        fragment.onRemoved();
    }
}
