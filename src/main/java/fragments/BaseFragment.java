package fragments;

import android.app.Fragment;

/** A screen shown over a BaseFragmentActivity, which can tell a listener when it is taken out. */
public class BaseFragment extends Fragment {

    public interface OnRemoveFragment {
        void onRemove();
    }

    private OnRemoveFragment onRemoveListener;

    public void setOnRemoveListener(OnRemoveFragment listener) {
        onRemoveListener = listener;
    }

    /** Called by BaseFragmentActivity.removeFragment, not when the activity itself closes. */
    void onRemoved() {
        if (onRemoveListener != null) {
            onRemoveListener.onRemove();
        }
    }
}
