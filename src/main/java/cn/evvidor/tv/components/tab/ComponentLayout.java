/*
 * Turns component data into grid cells. The static factories parse a JSON layout array, or take a
 * ready list, into a FixedLayout whose layoutItems holds one LayoutItem per entry, and parsing
 * never returns null. appendItems parses one ComponentInfo's compData with fastjson and picks a
 * branch by component type. Each branch stamps the content beans with a view type, component id,
 * type and sequence, then appends one ComponentCell per bean, sized by getLayoutItem.
 * isFirstComponent lives on the instance, so one ComponentLayout reused across components carries
 * it from one appendItems call to the next.
 */
package cn.evvidor.tv.components.tab;

import android.text.TextUtils;

import cn.evvidor.core.common.json.JsonUtils;
import cn.evvidor.tv.db.comp.ComponentInfo;
import cn.evvidor.tv.entity.CompomentContentBean;
import cn.evvidor.tv.entity.CompomentContentKeyBean;
import cn.evvidor.tv.entity.CompomentFilmListBean;
import cn.evvidor.tv.entity.CompomentStyleBean;

import cn.evvidor.core.common.focus.Logger;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ComponentLayout {

    private static final String LAYOUT_TAG = "CompLayout";

    /**
     * Preset strings in the format fromJsonString reads. In each one the c values add up to 120
     * (2×60, 3×40, 4×30, 1×120, 6×20), the same figure the full-width entries in getLayoutItem
     * use.
     */
    private static final String TWO_COLUMN_LAYOUT = "{\"layout\":[{\"c\":60,\"r\":34.6},{\"c\":60,\"r\":34.6}]}";
    private static final String THREE_COLUMN_LAYOUT = "{\"layout\":[{\"c\":40,\"r\":23.1},{\"c\":40,\"r\":23.1},{\"c\":40,\"r\":23.1}]}";
    private static final String FOUR_COLUMN_LAYOUT = "{\"layout\":[{\"c\":30,\"r\":17.3},{\"c\":30,\"r\":17.3},{\"c\":30,\"r\":17.3},{\"c\":30,\"r\":17.3}]}";
    private static final String FULL_WIDTH_LAYOUT = "{\"layout\":[{\"c\":120,\"r\":15}]}";
    private static final String SIX_COLUMN_LAYOUT = "{\"layout\":[{\"c\":20,\"r\":22.5},{\"c\":20,\"r\":22.5},{\"c\":20,\"r\":22.5},{\"c\":20,\"r\":22.5},{\"c\":20,\"r\":22.5},{\"c\":20,\"r\":22.5}]}";

    /**
     * Same four c values as FOUR_COLUMN_LAYOUT, but with r 37.3 instead of 17.3.
     */
    private static final String FOUR_COLUMN_TALL_LAYOUT = "{\"layout\":[{\"c\":30,\"r\":37.3},{\"c\":30,\"r\":37.3},{\"c\":30,\"r\":37.3},{\"c\":30,\"r\":37.3}]}";

    /**
     * Identical, entry for entry, to SIX_COLUMN_LAYOUT.
     */
    private static final String SIX_COLUMN_LAYOUT_ALT = "{\"layout\":[{\"c\":20,\"r\":22.5},{\"c\":20,\"r\":22.5},{\"c\":20,\"r\":22.5},{\"c\":20,\"r\":22.5},{\"c\":20,\"r\":22.5},{\"c\":20,\"r\":22.5}]}";

    /**
     * Only FixedLayout assigns this. An instance made with new ComponentLayout(), as convertItems
     * does, leaves it null, so getItemCount and getLayoutItems only give results on instances from
     * the static factories.
     */
    protected List<LayoutItem> layoutItems;

    /**
     * Starts true and is cleared by every appendItems branch except tvcom-back and
     * tvcom-nRow3AnchorRec.
     */
    boolean isFirstComponent = true;

    public final int getItemCount() {
        return layoutItems.size();
    }

    public final List<LayoutItem> getLayoutItems() {
        return layoutItems;
    }

    /**
     * Parses with JsonUtils.parseJsonObject and hands the result to fromJsonObject, which turns a
     * null object into an empty layout.
     */
    public static ComponentLayout fromJsonString(String jsonString) {
        JsonObject jsonObject = JsonUtils.parseJsonObject(jsonString);
        return fromJsonObject(jsonObject);
    }

    public static ComponentLayout fromJsonObject(JsonObject jsonObject) {
        // Each of these falls through to fromJsonArray(null), which yields an empty layout rather
        // than null: a null object, a JSON null, a missing "layout" key, or a value that is not an
        // array.
        if (jsonObject != null && !jsonObject.isJsonNull() && jsonObject.has("layout")) {
            JsonElement layout = jsonObject.get("layout");
            if (!(layout instanceof JsonArray)) {
                return fromJsonArray(null);
            }
            return fromJsonArray((JsonArray) layout);
        }
        return fromJsonArray(null);
    }

    public static ComponentLayout fromJsonArray(JsonArray layoutArray) {
        ComponentLayout layout = null;
        if (layoutArray != null) {
            List<LayoutItem> layoutItems = new ArrayList<>();
            // Stops at the first bad entry but keeps every entry parsed before it. For example,
            // [{c:30,r:18},{c:30},{c:30,r:18}] gives a one-item layout, because the second entry
            // has no r.
            for (int i = 0; i < layoutArray.size(); i++) {
                LayoutItem item = new LayoutItem();
                JsonElement e = layoutArray.get(i);
                if (!(e instanceof JsonObject)) {
                    Logger.logError("Layout parse failed !!!");
                    break;
                }
                JsonObject obj = e.getAsJsonObject();
                // Lower-case keys win; the upper-case key is read only when the lower-case one is
                // absent.
                if (obj.has("c")) {
                    item.setC(obj.get("c").getAsDouble());
                } else if (obj.has("C")) {
                    item.setC(obj.get("C").getAsDouble());
                } else {
                    Logger.logError("Layout parse column failed !!!");
                    break;
                }

                if (obj.has("r")) {
                    item.setR(obj.get("r").getAsDouble());
                } else if (obj.has("R")) {
                    item.setR(obj.get("R").getAsDouble());
                } else {
                    Logger.logError("Layout parse row failed !!!");
                    break;
                }

                // Added only after both values are set, so no half-filled item reaches the list.
                layoutItems.add(item);
            }
            layout = new FixedLayout(layoutItems);
        }
        // Guarantees a non-null result; a null array yields a layout with an empty item list.
        return layout == null ? new FixedLayout(new ArrayList<>()) : layout;
    }

    /**
     * The given list is stored as is, not copied, so later changes to it show through
     * getLayoutItems. A null list becomes a new empty one.
     */
    public static ComponentLayout fromItems(List<LayoutItem> layoutItems) {
        if (layoutItems == null) layoutItems = new ArrayList<>();
        return new FixedLayout(layoutItems);
    }

    /**
     * Maps a component type to a fixed LayoutItem size, and types outside the switch leave item
     * null. Every call in appendItems passes a listed type. When hasTitle is true, r grows by 5.6;
     * for example, tvcom-imgHorRecN4 goes from 18.0 to 23.6.
     */
    public LayoutItem getLayoutItem(String type, boolean hasTitle) {
        LayoutItem item = null;
        switch (type) {
            case "tvcom-imgRoundRecN6":
            case "tvcom-imgSquareRecN6":
                item = new LayoutItem(20,20);
                break;
            case "tvcom-imgHorRecN6":
                item = new LayoutItem(20, 12.4);
                break;
            case "tvcom-topRec1plus1":
            case "tvcom-liveRoomHorRecN2":
                item = new LayoutItem(60, 23.7);
                break;
            case "tvcom-imgHorRecN3":
                item = new LayoutItem(40, 23.7);
                break;
            case "tvcom-imgHorRecN4":
            case "tvcom-liveRoomHorRecN4":
                item = new LayoutItem(30, 18.0);
                break;
            case "tvcom-topLiveRoomHorRec":
                item = new LayoutItem(120, 39.5);
                break;
            case "tvcom-imgVerRecN4":
                item = new LayoutItem(30, 39.5);
                break;
            case "tvcom-liveRoomHorRec1plus4_1":
                item = new LayoutItem(60, 36.0);
                break;
            case "tvcom-liveRoomHorRec1plus4_4":
                item = new LayoutItem(30, 18.0);
                break;
            case "tvcom-liveTransition":
                item = new LayoutItem(30, 0);
                break;
            case  "tvcom-imgVerRecN6":
                item = new LayoutItem(20, 25.8);
                break;
            case  "tvcom-imgVerRecN5":
                item = new LayoutItem(24, 31.5);
                break;
            case "tvcom-imgCrossBar":
                item = new LayoutItem(120, 12.4);
                break;
            case "tvcom-title":
                item = new LayoutItem(120, 6.5);
                break;
            case "tvcom-back":
                item = new LayoutItem(120, 2.4);
                break;
        }

        if (hasTitle) {
            item.setR(item.getR() + 5.6);
        }

        return item;
    }

    /**
     * Appends this component's cells to items in display order. Any failure is caught at the end
     * and printed, and whatever cells were added before it stay in items. Failures include
     * unparsable compData, a missing content key or style, or an empty filmList in a branch that
     * calls get(0).
     */
    public void appendItems(List<ComponentCell> items, ComponentInfo info) {
        try {

            // Parsing happens before the switch. So even the tvcom-nRow3AnchorRec branch, which
            // ignores the parsed data, adds nothing when compData fails to parse.
            CompomentContentBean contentBean = JSON.parseObject(info.compData, CompomentContentBean.class);

            CompomentContentKeyBean contentKey = contentBean.getContentKey();
            CompomentStyleBean style = contentBean.getStyle();

            List<CompomentFilmListBean> filmList = contentKey.getFilmList();

            //根据组件的类型获取对应的布局
            switch (info.getCompType()) {
                // Uses only the first film bean, so a cross bar with several beans still yields
                // one LayoutItem(120, 12.4) cell.
                case "tvcom-imgCrossBar": {
                    CompomentFilmListBean crossBar = filmList.get(0);
                    crossBar.setViewtype(7);
                    crossBar.setCompId(contentBean.getId());
                    crossBar.setCompType(info.getCompType());
                    items.add(new ComponentCell(getLayoutItem(info.getCompType(),false), crossBar));
                    isFirstComponent = false;
                    break;
                }
                case "tvcom-liveTransition":
                    // The header is a new bean built with 5 that carries the component title and
                    // subtitle and takes the tvcom-title size (120, 6.5). The same header block
                    // repeats in most branches below.
                    if (contentBean.isShowTitle()) {
                        CompomentFilmListBean temp = new CompomentFilmListBean(5);
                        temp.setCompId(contentBean.getId());
                        temp.setCompType(info.getCompType());
                        temp.setFilmName(contentKey.getComTitle());
                        temp.setSubFilmName(contentKey.getComSubTitle());
                        items.add(new ComponentCell(getLayoutItem("tvcom-title",false), temp));
                    }
                    // The parsed beans themselves are changed and wrapped, not copied. seq records
                    // each bean's index within its component; here each bean gets view type 12 and
                    // the size (30, 0).
                    for (int i = 0; i < filmList.size(); i++) {
                        CompomentFilmListBean temp = filmList.get(i);
                        temp.setViewtype(12);
                        temp.setCompId(contentBean.getId());
                        temp.setCompType(info.getCompType());
                        temp.setSeq(i);
                        items.add(new ComponentCell(getLayoutItem(info.getCompType(),false), temp));
                    }
                    isFirstComponent = false;
                    break;
                case "tvcom-topRec1plus1":
                case "tvcom-imgSquareRecN6":
                case "tvcom-imgHorRecN3":
                case "tvcom-imgHorRecN4":
                case "tvcom-imgHorRecN6":
                case "tvcom-imgVerRecN4":
                case "tvcom-imgVerRecN6":
                case "tvcom-imgVerRecN5":
                    if (contentBean.isShowTitle()) {
                        CompomentFilmListBean temp = new CompomentFilmListBean(5);
                        temp.setCompId(contentBean.getId());
                        temp.setCompType(info.getCompType());
                        temp.setFilmName(contentKey.getComTitle());
                        temp.setSubFilmName(contentKey.getComSubTitle());
                        items.add(new ComponentCell(getLayoutItem("tvcom-title",false), temp));
                    }
                    for (int i = 0; i < filmList.size(); i++) {
                        CompomentFilmListBean temp = filmList.get(i);
                        temp.setViewtype(4);
                        temp.setCompId(contentBean.getId());
                        temp.setCompType(info.getCompType());
                        temp.setSeq(i);

                        boolean hasTitle = false;
                        // "mask" sets title style 1. "underline" sets 2 and also enlarges the cell
                        // through hasTitle. "none", an empty value or any other string leaves the
                        // bean's title style untouched and the size unchanged. Example:
                        // tvcom-imgVerRecN4 with "underline" gives LayoutItem(30, 39.5 + 5.6 =
                        // 45.1).
                        String style_st = style.getTitleStyle();
                        if(!TextUtils.isEmpty(style_st)){
                            if("mask".equals(style_st)){
                                temp.setTitleStyle(1);
                            }else if("underline".equals(style_st)){
                                temp.setTitleStyle(2);
                                hasTitle = true;
                            }else if("none".equals(style_st)){
                                //默认
                            }
                        }

                        items.add(new ComponentCell(getLayoutItem(info.getCompType(),hasTitle), temp));
                    }
                    isFirstComponent = false;
                    break;
                // Same header and per-bean stamping as above, but with view type 6 and no
                // title-style handling, so every cell keeps LayoutItem(20, 20).
                case "tvcom-imgRoundRecN6":
                    if (contentBean.isShowTitle()) {
                        CompomentFilmListBean temp = new CompomentFilmListBean(5);
                        temp.setCompId(contentBean.getId());
                        temp.setCompType(info.getCompType());
                        temp.setFilmName(contentKey.getComTitle());
                        temp.setSubFilmName(contentKey.getComSubTitle());
                        items.add(new ComponentCell(getLayoutItem("tvcom-title",false), temp));
                    }
                    for (int i = 0; i < filmList.size(); i++) {
                        CompomentFilmListBean temp = filmList.get(i);
                        temp.setViewtype(6);
                        temp.setCompId(contentBean.getId());
                        temp.setCompType(info.getCompType());
                        temp.setSeq(i);
                        items.add(new ComponentCell(getLayoutItem(info.getCompType(),false), temp));
                    }
                    isFirstComponent = false;
                    break;
                // Same title-style rules as the image branch, with view type 8. An underline title
                // turns tvcom-liveRoomHorRecN2's (60, 23.7) into (60, 29.3).
                case "tvcom-liveRoomHorRecN2":
                case "tvcom-liveRoomHorRecN4":
                    if (contentBean.isShowTitle()) {
                        CompomentFilmListBean temp = new CompomentFilmListBean(5);
                        temp.setCompId(contentBean.getId());
                        temp.setCompType(info.getCompType());
                        temp.setFilmName(contentKey.getComTitle());
                        temp.setSubFilmName(contentKey.getComSubTitle());
                        items.add(new ComponentCell(getLayoutItem("tvcom-title",false), temp));
                    }
                    for (int i = 0; i < filmList.size(); i++) {
                        CompomentFilmListBean temp = filmList.get(i);
                        temp.setViewtype(8);
                        temp.setCompId(contentBean.getId());
                        temp.setCompType(info.getCompType());
                        temp.setSeq(i);
                        boolean hasTitle = false;
                        String style_st = style.getTitleStyle();
                        if(!TextUtils.isEmpty(style_st)){
                            if("mask".equals(style_st)){
                                temp.setTitleStyle(1);
                            }else if("underline".equals(style_st)){
                                temp.setTitleStyle(2);
                                hasTitle = true;
                            }else if("none".equals(style_st)){
                                //默认
                            }
                        }

                        items.add(new ComponentCell(getLayoutItem(info.getCompType(),hasTitle), temp));
                    }
                    isFirstComponent = false;
                    break;
                // Collapses the whole film list into one cell: a new bean built with 9 holds the
                // list through setContentList and takes LayoutItem(120, 39.5).
                case "tvcom-topLiveRoomHorRec": {
                    CompomentFilmListBean temp = new CompomentFilmListBean(9);
                    temp.setCompId(contentBean.getId());
                    temp.setCompType(info.getCompType());
                    temp.setContentList(filmList);
                    items.add(new ComponentCell(getLayoutItem(info.getCompType(),false), temp));
                    isFirstComponent = false;
                    break;
                }
                // Takes only the first bean and sets view type 11. It stamps no component id, type
                // or seq, and leaves isFirstComponent unchanged.
                case "tvcom-back":
                    CompomentFilmListBean temp2 = filmList.get(0);
                    temp2.setViewtype(11);
                    items.add(new ComponentCell(getLayoutItem("tvcom-back",false), temp2));
                    break;
                case "tvcom-liveRoomHorRec1plus4":
                    if (contentBean.isShowTitle()) {
                        CompomentFilmListBean temp = new CompomentFilmListBean(5);
                        temp.setCompId(contentBean.getId());
                        temp.setCompType(info.getCompType());
                        temp.setFilmName(contentKey.getComTitle());
                        temp.setSubFilmName(contentKey.getComSubTitle());
                        items.add(new ComponentCell(getLayoutItem("tvcom-title",false), temp));
                    }
                    // The first bean gets view type 10 and the _1 size (60, 36.0); every later
                    // bean gets 8 and the _4 size (30, 18.0). Five beans therefore give one (60,
                    // 36.0) cell followed by four (30, 18.0) cells.
                    for (int i = 0; i < filmList.size(); i++) {
                        CompomentFilmListBean temp = filmList.get(i);
                        temp.setCompId(contentBean.getId());
                        temp.setCompType(info.getCompType());
                        temp.setSeq(i);
                        if (i == 0) {
                            temp.setViewtype(10);
                        }else{
                            temp.setViewtype(8);
                        }
                        String type = "tvcom-liveRoomHorRec1plus4_4";
                        if (i == 0) {
                            type = "tvcom-liveRoomHorRec1plus4_1";
                        }
                        items.add(new ComponentCell(getLayoutItem(type,false),temp));
                    }
                    isFirstComponent = false;
                    break;
                // Ignores the parsed film list and appends a fixed title cell plus three cells
                // built with 6, each LayoutItem(20, 20). No component id or type is stamped.
                case "tvcom-nRow3AnchorRec":

                    CompomentFilmListBean filmListBean = new CompomentFilmListBean(5);
                    filmListBean.setFilmName("人气主播");
                    items.add(new ComponentCell(getLayoutItem("tvcom-title",false), filmListBean));

                    CompomentFilmListBean anchor1 = new CompomentFilmListBean(6);
                    anchor1.setImg("http://img.cdn.example/view/b1a6b5826445ab9d15fcb78e7c11277f");
                    items.add(new ComponentCell(new LayoutItem(20, 20), anchor1));

                    CompomentFilmListBean anchor2 = new CompomentFilmListBean(6);
                    anchor2.setImg("http://img.cdn.example/view/d96ad76a84a8c4936a6911eff96c3868");
                    items.add(new ComponentCell(new LayoutItem(20, 20), anchor2));

                    CompomentFilmListBean anchor3 = new CompomentFilmListBean(6);
                    anchor3.setImg("http://img.cdn.example/view/d96ad76a84a8c4936a6911eff96c3868");
                    items.add(new ComponentCell(new LayoutItem(20, 20), anchor3));

                    break;

            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Exists so the static factories can set layoutItems from a constructor argument.
     */
    private static final class FixedLayout extends ComponentLayout {
        FixedLayout(List<LayoutItem> items) {
            this.layoutItems = items;
        }
    }
}
