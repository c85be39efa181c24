/*
 * Keeps a process-wide list of anchor records and looks up certificate numbers in it. refresh()
 * starts an asynchronous signed request through HttpManager; when the response parses as a JSON
 * array of AnchorBean, the callback swaps in the new list, and a failed request leaves the current
 * list in place. getCertificateNo scans whichever list is current. The constructor starts with an
 * empty list, so lookups return an empty string until the first successful response.
 */
package cn.evvidor.entry;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.evvidor.core.common.http.HttpCallback;
import cn.evvidor.core.common.http.HttpManager;
import cn.evvidor.tv.utils.HmacUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;

public class AnchorManager {

    private static volatile AnchorManager instance;
    /**
     * Replaced as a whole and never edited in place, so a reader that takes one reference sees a
     * consistent list.
     */
    private volatile List<AnchorBean> anchors;

    public AnchorManager() {
        anchors = new ArrayList<>();
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance.
     */
    public static AnchorManager getInstance() {
        if (instance == null) {
            synchronized (AnchorManager.class) {
                if (instance == null) {
                    instance = new AnchorManager();
                }
            }
        }
        return instance;
    }

    public void refresh() {
        instance.fetchAnchors();
    }

    private void fetchAnchors() {
        requestAnchors(new HttpCallback() {
            @Override
            public void onFailure(Call call) {

            }

            @Override
            public void onResponse(Call call, String responseData) {
                try {
                    // Each successful parse replaces the whole list. If parsing throws or yields no
                    // list, the previous list is kept.
                    List<AnchorBean> parsed = JSON.parseArray(responseData, AnchorBean.class);
                    if (parsed != null) {
                        anchors = parsed;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the certificate number of the first entry whose credential number equals the
     * argument, or an empty string. For example, an empty list or a null argument gives an empty
     * result without any scan.
     */
    public String getCertificateNo(String credentialNo) {
        String certificateNo = "";
        Log.d("demopartner", String.valueOf(credentialNo));
        // Read once so that a refresh finishing mid-scan cannot swap the list under the loop.
        List<AnchorBean> list = anchors;
        if (list.size() > 0 && !TextUtils.isEmpty(credentialNo)) {
            for (int i = 0; i < list.size(); i++) {
                if (credentialNo.equals(list.get(i).getCredentialNo())) {
                    certificateNo = list.get(i).getCertificateNo();
                    break;
                }
            }
            Log.d("demopartner", "check + " + certificateNo);
        }
        return certificateNo;
    }

    private void requestAnchors(HttpCallback httpCallback) {
        String nonce = UUID.randomUUID().toString().replaceAll("-", "");
        long timeStamp = System.currentTimeMillis() / 1000;
        // The nonce and timestamp in this string are the same values passed to getSigned below,
        // which keeps the signature tied to the parameters sent with it.
        String signSource = "nonce=" + nonce + "&partnerCode=demopartner&timeStamp=" + timeStamp;
        // falls back to the unsigned parameter string if signing fails
        String sign = signSource;
        try {
            sign = HmacUtils.hmacSha256Base64(signSource, Base64.encodeToString("YOUR_PARTNER_SECRET".getBytes(), 0))
                    .replaceAll("\r|\n", "")
                    .toUpperCase();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        HttpManager.getInstance().getSigned(EntryConfig.getAnchorAppApiUrl() + "/api/partner/all", nonce, "demopartner", timeStamp + "", sign, httpCallback);
    }
}
