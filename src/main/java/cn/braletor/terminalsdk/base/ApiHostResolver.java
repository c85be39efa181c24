/*
 * Picks the API base address for the running host app. getApiHost asks
 * ChannelHelper.getPackageName for the package name, then walks a chain of exact string
 * comparisons in which each group of names maps to one host. The chosen host is written into the
 * shared static field and returned. A name that matches no group leaves the field as it was, so
 * the caller gets the default address unless an earlier call already replaced it.
 */
package cn.braletor.terminalsdk.base;

/**
 * api请求地址
 */
public class ApiHostResolver {

    /**
     * Default host, returned while no call has matched a known package. Because it is static and
     * getApiHost reassigns it, it also carries the last matched host from one call to the next.
     */
    private static String apiHost = "http://api.mc.tvplatform.example";

    /**
     * Runs the package lookup on every call. ChannelHelper.getPackageName can read and write
     * shared preferences, so call this only after the SDK context is set up. Branches are tested
     * top to bottom with equals, so only the first group that contains the name assigns a host.
     * Names must match exactly, including case and any trailing characters.
     */
    public static String getApiHost() {
        String pkg_name = ChannelHelper.getPackageName();
        // A null name becomes the empty string so the equals calls below cannot throw. The empty
        // string matches no group, so the current field value is returned.
        if (pkg_name == null)
            pkg_name = "";
        if (pkg_name.equals("com.huawei.himovie.tv")) {
            apiHost = "http://cp18api.mc.tvplatform.example";
        } else if (pkg_name.equals("com.letv.tv") || pkg_name.equals("com.letv.lekids") || pkg_name.equals("com.letv.lekids.")) { //尾码 21 cp21
            apiHost = "http://cp21api.mc.tvplatform.example";
        } else if (pkg_name.equals("com.cibn.t") || pkg_name.equals("com.cibn.tw") || pkg_name.equals("com.cibn.tu") ||
                pkg_name.equals( "com.letv.lekids" ) || pkg_name.equals("com.cibn.tv") || pkg_name.equals("cn.braletor.ott")
                || pkg_name.equals( "com.cibn.tv.edu" )) { //尾码 31 cp31
            apiHost = "http://cp31api.mc.tvplatform.example";
        } else if (pkg_name.equals("com.pplive.androidxl") || pkg_name.equals("com.pptv.tvsports")) { //尾码 61 cp61
            apiHost = "http://cp61api.mc.tvplatform.example";
        } else if (pkg_name.equals("cn.jmake.karaoke.box.xiaomi") || pkg_name.equals("cn.jmake.karaoke.box.open") ||
                pkg_name.equals( "cn.jmake.karaoke.box.ott" ) || pkg_name.equals( "cn.jmake.karaoke.box.cibn" ) ||
                pkg_name.equals( "cn.jmake.karaoke.box" )) { //尾码 57 cp57
            apiHost = "http://cp57api.mc.tvplatform.example";
        } else if (pkg_name.equals("net.braletor.ott.sk") ) { // 尾码 68 cp68
            apiHost = "http://cp68api.mc.tvplatform.example";
        } else if (pkg_name.equals("net.myvst.v3wt") || pkg_name.equals("net.myvst.v3") ||
                pkg_name.equals("com.vst.live") || pkg_name.equals("net.myvst.v2")) { //尾码 33 cp33
            apiHost = "http://cp33api.mc.tvplatform.example";
        } else if (pkg_name.equals("cn.tvjoy.ott.cibn.ch") || pkg_name.equals("cn.tvjoy.ott.cibn.tcl") ||
                pkg_name.equals( "cn.tvjoy.ott.cibn" )) { //尾码 72 cp72
            apiHost = "http://cp72api.mc.tvplatform.example";
        } else if (pkg_name.equals("com.ktcp.tvvideo")) { //尾码 81 cp81
            apiHost = "http://cp81api.mc.tvplatform.example";
        }else if (pkg_name.equals("com.golive.cinema")){ //尾码 44 cp44
            apiHost = "http://cp44api.mc.tvplatform.example";
        }else if (pkg_name.equals("ktv.heytap.tv") || pkg_name.equals("com.baosheng.ktv")) { //尾码 74 cp74
            apiHost = "http://cp74api.mc.tvplatform.example";
        }else if (pkg_name.equals("com.hpplay.happyplay.cibn")|| pkg_name.equals("com.hpplay.happyplay.aw")) { //尾码 66 cp66
            apiHost = "http://cp66api.mc.tvplatform.example";
        }else if (pkg_name.equals("tv.huan.channelzero")){ //尾码 47 cp47
            apiHost = "http://cp47api.mc.tvplatform.example";
        }else if (pkg_name.equals("com.ixigua.android.tv.cibn") || pkg_name.equals("com.ixigua.android.tv.wasu")){//尾码 24 cp24
            apiHost = "http://cp24api.mc.tvplatform.example";
        }else if (pkg_name.equals("com.teetaa.fhzq")){//尾码 48 cp48
            apiHost = "http://cp48api.mc.tvplatform.example";
        }else if (pkg_name.equals("com.mofang.video")){//尾码 75 cp75
            apiHost = "http://cp75api.mc.tvplatform.example";
        }else if (pkg_name.equals("cn.krcom.tv.betaold") || pkg_name.equals("cn.krcom.tv.beta21") ||
                pkg_name.equals( "cn.krcom.tv.http" ) || pkg_name.equals( "cn.krcom.tv.simu" ) ||
                pkg_name.equals( "cn.krcom.tv.betaphone" ) || pkg_name.equals( "cn.krcom.tv.beta42" ) ||
                pkg_name.equals( "cn.krcom.tv.beta215" ) || pkg_name.equals( "cn.krcom.tv.betatwo" ) ||
                pkg_name.equals( "cn.krcom.tv.betaone" ) || pkg_name.equals( "cn.krcom.tv.beta1" ) ||
                pkg_name.equals( "cn.krcom.tv.previewyx" ) || pkg_name.equals( "cn.krcom.tv" ) ||
                pkg_name.equals( "cn.krcom.tv.preview" ) || pkg_name.equals( "cn.krcom.tv.beta" )) {//尾码 63 cp63
            // Long groups like this one are plain OR chains of exact names. To move a package to
            // another host, remove it here and add it to the other branch; otherwise whichever
            // branch comes first keeps it.
            apiHost = "http://cp63api.mc.tvplatform.example";
        }else if (pkg_name.equals( "com.cibnhealth.ott.community" )){//尾码 65 cp65
            apiHost = "http://cp65api.mc.tvplatform.example";
        }else if (pkg_name.equals( "cn.braletor.grand" )){//尾码 64  cp64
            apiHost = "http://cp64api.mc.tvplatform.example";
        }else if (pkg_name.equals( "com.autohome.ahtvproject" )){//尾码 76  cp76
            apiHost = "http://cp76api.mc.tvplatform.example";
        }else if (pkg_name.equals( "com.tvtb.cibn" ) || pkg_name.equals( "cn.evvidor.elebusiness" )){//尾码 52  cp52
            apiHost = "http://cp52api.mc.tvplatform.example";
        }else if (pkg_name.equals( "com.huanxi.tv" )){//尾码 35  cp35
            apiHost = "http://cp35api.mc.tvplatform.example";
        }else if (pkg_name.equals( "com.dancetv.bokecc.sqaredancetv" )){//尾码 36  cp36
            apiHost = "http://cp36api.mc.tvplatform.example";
        }else if (pkg_name.equals( "com.harchern.xhcf" )){//尾码 37  cp37
            apiHost = "http://cp37api.mc.tvplatform.example";
        }else if (pkg_name.equals( "com.live.cabletv" )){//尾码 54  cp54
            apiHost = "http://cp54api.mc.tvplatform.example";
        }else if (pkg_name.equals( "com.iloushu.www.tv" ) || pkg_name.equals( "com.golf_channel_cibn.www.tv" )){//尾码 39  cp39
            apiHost = "http://cp39api.mc.tvplatform.example";
        }else if (pkg_name.equals( "cn.cibnpad.guttv.edu" ) || pkg_name.equals( "cn.braletor.guttv.edu" ) ||
                pkg_name.equals( "cn.braletor.guttv.edu.jinling" ) || pkg_name.equals( "cn.braletor.ott.guttv.xihongshi" ) ||
                pkg_name.equals( "com.cibnhealth.ott" ) || pkg_name.equals( "cn.braletor.ott.senyu.happykid" ) ||
                pkg_name.equals( "cn.braletor.ott.jingshang.zhuizheng" ) || pkg_name.equals( "cn.braletor.ott.jingshang.cnculture" )){//尾码 70  cp70
            // Adding a package means adding one more equals test to exactly one group. A name
            // placed in two groups is only ever served by the earlier one.
            apiHost = "http://cp70api.mc.tvplatform.example";
        }else if (pkg_name.equals( "com.hiveview.dcp.cibn" )){ //尾码 53 cp53
            apiHost = "http://cp53api.mc.tvplatform.example";
        }

        // Example: for a name listed in the cp81 group, the field becomes the cp81 host and is
        // returned. A later call with an unlisted name would still return that cp81 host, not the
        // default.
        return apiHost;
    }
}
