/*
 * Shows the frag_order layout as a fragment with no further setup, since each lifecycle callback
 * only calls the Fragment version. onKeyDown is a plain method rather than an override, so it runs
 * only when a host calls it, and it returns false for every key.
 */
package cn.evvidor.tv.components.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.evvidor.tv.R;

public class BlankOrderFragment extends Fragment {

    public static BlankOrderFragment newInstance() {
        return new BlankOrderFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.frag_order, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
