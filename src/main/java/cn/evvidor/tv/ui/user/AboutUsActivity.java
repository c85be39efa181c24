/*
 * Fills an about screen with the app version, a company name, the app key, the user id and a MAC
 * address. All of them are read once in onCreate through populateInfo, from AppConfig,
 * AppInitializer and DeviceUtils.
 */
package cn.evvidor.tv.ui.user;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.core.common.focus.ResourceUtils;
import cn.evvidor.core.common.ui.base.BaseActivity;
import cn.evvidor.tv.AppInitializer;
import cn.evvidor.tv.R;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.utils.DeviceUtils;

public class AboutUsActivity extends BaseActivity {
    private String uidContent, systemIdContent, versionName, tidContent, companyName;
    private ImageView aboutUsQrcode;
    private ImageView mac_address;
    private TextView versionContent, aboutUsUidContent, abount_us_tid_content, mac_address_content, companyname, epg_id, channelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abount_as);

        // The views must be looked up before populateInfo runs, because it writes into them
        // directly.
        versionContent = (TextView) findViewById(R.id.version_content);
        companyname = (TextView) findViewById(R.id.companyname);
        abount_us_tid_content = (TextView) findViewById(R.id.abount_us_tid_content);
        epg_id = (TextView) findViewById(R.id.epg_id);
        channelId = (TextView) findViewById(R.id.channelId);
        aboutUsQrcode = (ImageView) findViewById(R.id.abount_us_qrcode);
        mac_address_content = (TextView) findViewById(R.id.mac_address_content);
        aboutUsUidContent = (TextView) findViewById(R.id.abount_us_uid_content);
        populateInfo();
    }

    private void populateInfo() {
        versionName = AppConfig.versionName;
        versionContent.setText(versionName);
        // A null or empty companyName falls back to the about_xml_text_22 string.
        if (companyName != null && !companyName.equals("")) {
            companyname.setText(companyName);
        } else {
            companyname.setText(ResourceUtils.getString(R.string.about_xml_text_22));
        }
        // The view named for the tid shows AppConfig.appKey.
        abount_us_tid_content.setText(AppConfig.appKey);
        // The uid is shown only when jniReady, otherwise the about_xml_text_15 string. The
        // "" + turns either value into text.
        aboutUsUidContent.setText("" + (AppInitializer.jniReady ? AppConfig.userId : ResourceUtils.getString(R.string.about_xml_text_15)));
        // 依次尝试多种方式获取 MAC 地址
        String macda = DeviceUtils.getMacAddress();
        // Each later source is asked only when the earlier one returned null or an empty string;
        // the result of getFallbackMac is shown without further checks.
        if (macda == null || macda.equals("")) {
            macda = DeviceUtils.getMacFromContext(this);
            if (macda == null || macda.equals("")) {
                macda = DeviceUtils.getFallbackMac();
            }
        }
        mac_address_content.setText(macda);
    }

}
