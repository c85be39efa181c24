/*
 * Int constants naming message content types; a content class's ContentTag carries one of these
 * values, and ViewHolderRegistry maps that value to a view holder. Only the number matters at
 * runtime: the registry and the type checks in the view holders compare ints, so two constants
 * with the same value are interchangeable.
 */
package cn.evvidor.tv.im.message;

//消息类型
public class MessageTypes {
    /**
     * Tagged on UnknownMessageContent, but ViewHolderRegistry falls back to
     * UnknownMessageViewHolder for any type with no registered holder, not only 0.
     */
    public static final int TYPE_0 = 0;


    //用户文本消息
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;

    public static final int TYPE_10 = 10;
    public static final int TYPE_11 = 11;
    public static final int TYPE_12 = 12;
    public static final int TYPE_13 = 13;
    public static final int TYPE_14 = 14;

    public static final int TYPE_20 = 20;
    /**
     * Same value as TYPE_10, so both name one type in any comparison or registry lookup, and a
     * switch cannot use both as case labels.
     */
    public static final int TYPE_10_ALT = 10;
    /**
     * Same value as TYPE_20, with the same consequences as the TYPE_10 pair.
     */
    public static final int TYPE_20_ALT = 20;
    public static final int TYPE_21 = 21;


    public static final int TYPE_80 = 80;
    public static final int TYPE_90 = 90;
    public static final int TYPE_91 = 91;


    public static final int TYPE_100 = 100;
    public static final int TYPE_101 = 101;
    public static final int TYPE_102 = 102;
    public static final int TYPE_103 = 103;

    public static final int TYPE_104 = 104;
    public static final int TYPE_105 = 105;
    public static final int TYPE_106 = 106;
    public static final int TYPE_107 = 107;

    /**
     * Types 201 through 205 are the ones StatusMessageViewHolder.bind renders content-only,
     * skipping the name label, status views and focus highlight.
     */
    public static final int TYPE_200 = 200;
    public static final int TYPE_201 = 201;
    /**
     * Tagged on GroupAddContent, registered to GroupAddViewHolder, and checked again in
     * GroupAddViewHolder.renderNotification to choose the join-text branch.
     */
    public static final int TYPE_202 = 202;
    public static final int TYPE_203 = 203;
    public static final int TYPE_204 = 204;
    public static final int TYPE_205 = 205;
    public static final int TYPE_206 = 206;
    public static final int TYPE_207 = 207;
    public static final int TYPE_208 = 208;
    public static final int TYPE_209 = 209;
    public static final int TYPE_210 = 210;
    public static final int TYPE_211 = 211;

    public static final int TYPE_301 = 301;
    public static final int TYPE_302 = 302;
    public static final int TYPE_303 = 303;
    public static final int TYPE_305 = 305;

    public static final int TYPE_400 = 400;
    public static final int TYPE_401 = 401;
    public static final int TYPE_402 = 402;
    public static final int TYPE_403 = 403;
    public static final int TYPE_404 = 404;
    public static final int TYPE_405 = 405;
    public static final int TYPE_406 = 406;
    public static final int TYPE_410 = 410;
    public static final int TYPE_411 = 411;
    public static final int TYPE_412 = 412;


    public static final int TYPE_500 = 500;

    public static final int TYPE_700 = 700;
    public static final int TYPE_701 = 701;
    public static final int TYPE_702 = 702;
    public static final int TYPE_703 = 703;
    public static final int TYPE_704 = 704;

    public static final int TYPE_705 = 705;
    public static final int TYPE_706 = 706;

    public static final int TYPE_710 = 710;
    public static final int TYPE_711 = 711;
    public static final int TYPE_800 = 800;
    public static final int TYPE_801 = 801;

    public static final int TYPE_900 = 900;

    public static final int TYPE_901 = 901;

    public static final int TYPE_902 = 902;

    public static final int TYPE_903 = 903;

    public static final int TYPE_904 = 904;

    public static final int TYPE_905 = 905;

    public static final int TYPE_906 = 906;

    public static final int TYPE_907 = 907;

    public static final int TYPE_908 = 908;

    /**
     * Sits after the 900 block though its value is in the 800 range; lookups go by value, so its
     * place in the class has no effect.
     */
    public static final int TYPE_803 = 803;

    public static final int TYPE_1003 = 1003;
    public static final int TYPE_1004 = 1004;
    public static final int TYPE_1005 = 1005;
    public static final int TYPE_1006 = 1006;
    public static final int TYPE_1007 = 1007;

}
