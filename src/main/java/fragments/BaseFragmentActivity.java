package fragments;

import android.app.Activity;

/** An activity that shows BaseFragments on top of each other in one container. */
public abstract class BaseFragmentActivity extends Activity {

    public abstract int getFragmentContainerId();

    public void addFragment(BaseFragment fragment) {
        getFragmentManager().beginTransaction().add(getFragmentContainerId(), fragment).commit();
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
