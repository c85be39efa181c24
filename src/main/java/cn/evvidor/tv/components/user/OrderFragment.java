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
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import cn.evvidor.tv.R;

import java.util.Timer;

public class OrderFragment extends Fragment {
    private ImageView   imageView;
    private Timer       refreshTimer;
    private int         counter;

    public static OrderFragment newInstance() {
        return new OrderFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here; the fragment manager adds it to the container.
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
