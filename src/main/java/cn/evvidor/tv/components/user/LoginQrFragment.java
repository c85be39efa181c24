/*
 * Shows a QR code for a fixed URL once the fragment's activity is created. loadQrCode emits the
 * URL on an IO thread and encodes it to a bitmap on a computation thread. The bitmap is then set
 * on the main thread, so onViewCreated must already have bound the image view. onKeyDown is a
 * plain method, not an override, and returns false for every key.
 */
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

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.Timer;

public class LoginQrFragment extends Fragment {
    private ImageView   qrImageView;
    private Timer       refreshTimer;
    private int         counter;

    public static LoginQrFragment newInstance() {
        return new LoginQrFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_login, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.qrImageView = (ImageView) view.findViewById(R.id.iv_qrcode);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final String url = "https://www.baidu.com/";
        // onActivityCreated follows onViewCreated, so qrImageView is normally bound before the
        // bitmap arrives.
        loadQrCode(url);
    }

    /**
     * Emits the URL once and never calls onComplete, so the stream stays open after that one item.
     */
    private static void emitUrl(String url, ObservableEmitter<String> emitter) throws Exception {
        emitter.onNext(url);
    }

    private void loadQrCode(final String url) {
        // subscribe gets no error consumer, so an exception while encoding goes to RxJava's global
        // error handler instead of this fragment.
        Observable.create((ObservableOnSubscribe<String>) (emitter) -> emitUrl(url, emitter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .map(LoginQrFragment::createQrBitmap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((io.reactivex.functions.Consumer<Bitmap>) this::showQrBitmap);
    }

    private static Bitmap createQrBitmap(String url) throws Exception {
        // Width and height both come from scaleWidthDefault(465), so the bitmap is square.
        return QrCodeUtils.createQrBitmap(url, DimenUtils.scaleWidthDefault(465), DimenUtils.scaleWidthDefault(465));
    }

    private void showQrBitmap(Bitmap bitmap) throws Exception {
        // Null only if onViewCreated has not bound the view; the bitmap is then dropped.
        if (qrImageView != null) {
            qrImageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Not a Fragment override: it runs only if a host calls it, and it reports every key as
     * unhandled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
