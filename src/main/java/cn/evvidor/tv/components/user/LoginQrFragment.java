package cn.evvidor.tv.components.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import cn.evvidor.tv.R;
import cn.evvidor.tv.utils.QrCodeUtils;
import cn.braletor.terminalsdk.base.utils.DimenUtils;

import io.reactivex.ab;
import io.reactivex.ac;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.z;

import java.util.Timer;

/**
 * Shows a QR code for a fixed URL in iv_qrcode.
 */
public class LoginQrFragment extends Fragment {
    private ImageView   qrImageView;
    private Timer       refreshTimer;
    private int         counter;

    public static LoginQrFragment newInstance() {
        return new LoginQrFragment();
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_login, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Until this runs the field is null, which showQrBitmap checks.
        this.qrImageView = (ImageView) view.findViewById(R.id.iv_qrcode);
    }

    @Override
    public void d(Bundle savedInstanceState) {
        // Forwards to the superclass, then starts the QR load for the fixed URL.
        super.d(savedInstanceState);
        final String url = "https://www.baidu.com/";
        loadQrCode(url);
    }

    private static void emitUrl(String url, ab<String> emitter) throws Exception {
        emitter.a(url);
    }

    private void loadQrCode(final String url) {
        // The URL is emitted, turned into a bitmap by createQrBitmap, and handed to showQrBitmap
        // on the Android main thread.
        z.a((ac<String>) (emitter) -> emitUrl(url, emitter))
                .c(io.reactivex.g.b.d())
                .a(io.reactivex.g.b.b())
                .v(LoginQrFragment::createQrBitmap)
                .a(AndroidSchedulers.mainThread())
                .j((io.reactivex.c.g<Bitmap>) this::showQrBitmap);
    }

    private static Bitmap createQrBitmap(String url) throws Exception {
        // Both sides use scaleWidthDefault(465), so the code stays square at any screen width.
        return QrCodeUtils.createQrBitmap(url, DimenUtils.scaleWidthDefault(465), DimenUtils.scaleWidthDefault(465));
    }

    private void showQrBitmap(Bitmap bitmap) throws Exception {
        // Skips the bitmap if the image view was never found.
        if (qrImageView != null) {
            qrImageView.setImageBitmap(bitmap);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
