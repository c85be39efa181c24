/*
 * Drives a home-screen recycler item that shows a six-row film list on the left, a poster and
 * player area in the middle and three image tiles on the right. A D-pad moves a virtual focus
 * among these ten spots while the single item view keeps the real focus. bindFilmList fills the
 * views from a content list, then installs focus, click and key listeners that update the shared
 * focusIndex and call the list, poster and tile highlight helpers. Choosing a row copies its media
 * identifiers into fields that the player-provider getters hand to HomePlayerManager. Playback is
 * requested through startDelayedPlay and cancelled through stopDelayedPlay, and the playing flag
 * keeps either from running twice in a row.
 */
package cn.evvidor.tv.components.tab.film;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.AsyncHandler;
import cn.evvidor.core.common.ImageLoader;
import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.widgets.BImageView;
import cn.evvidor.core.common.widgets.CFrameLayout;
import cn.evvidor.core.common.widgets.CLinearLayout;
import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.core.common.widgets.CTextView;
import cn.evvidor.core.common.widgets.tvrecyclerview.widget.MultiTvRecyclerView;
import cn.evvidor.tv.AppInitializer;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.tab.player.HomePlayerManager;
import cn.evvidor.tv.components.tab.player.PlayerStateListener;
import cn.evvidor.tv.components.tab.player.ReleaseListener;
import cn.evvidor.tv.entity.CompomentFilmListBean;
import cn.evvidor.tv.focus.FocusSizes;
import cn.evvidor.tv.ui.BaseTvComponentActivity;
import cn.evvidor.tv.utils.ViewScaleUtils;

import com.bumptech.glide.Glide;

import java.util.Arrays;

/**
 * Acts both as the view holder and as the provider passed to HomePlayerManager.attachProvider, so
 * the player asks this object for media ids, the video area's size and position, and the state
 * callback.
 */
public class FilmListHolder2 extends BaseFilmHolder {

    /**
     * The parent recycler view. It is later cast to MultiTvRecyclerView to hand focus to
     * neighbouring items, and its context is cast to Activity for image loading and to
     * BaseTvComponentActivity for clicks.
     */
    private ViewGroup container;

    /**
     * Container of the poster; its laid-out size is reported as the player size.
     */
    private ViewGroup imageLayout;

    /**
     * Entries 0-5 of each left-list array belong to content entries 0-5.
     */
    private CRelativeLayout[] listItemLayouts;

    /**
     * Each right-tile array has three entries for content entries 6-8; the plain and focused text
     * layouts are swapped when a tile gains or loses focus.
     */
    private CLinearLayout[] rightTextLayouts;

    private CLinearLayout[] rightTextLayoutsFocused;

    private CFrameLayout[] rightLayouts;

    private CTextView[] listNameViews;

    private CTextView[] listDescViews;

    private CTextView[] rightNameViews;

    private CTextView[] rightSubViews;

    private CTextView[] rightNameFocusViews;

    private CTextView[] rightSubFocusViews;

    private ImageView[] rightImageViews;

    /**
     * Frame over the poster, shown or hidden by swapping its drawable rather than its visibility.
     */
    private ImageView focusView;

    private ImageView[] listFocusViews;

    private ImageView[] rightFocusViews;

    /**
     * Covers the player area; it is hidden when playback starts and shown again when playback ends
     * or play is stopped.
     */
    private ImageView posterView;


    /**
     * Set only when bindFilmList receives at least nine content entries.
     */
    private CompomentFilmListBean filmList;

    // 0-5: left list items, 6: poster, 7-9: right items
    private int focusIndex = 0;

    /**
     * Ids of the selected row, copied from its click action parameters. If copying throws part
     * way, the fields already assigned keep their new values and the rest keep their old ones.
     */
    private String    mid      = "";
    private String    sid      = "";
    private String filmName = "";
    private String vid      = "";

    /**
     * Row whose media is loaded. Its text is drawn in 0xFFE9305D, with the description at alpha
     * 0x99 (about 60%), and the poster shows its image. It survives rebinds, so a rebind reselects
     * the same row.
     */
    private int selectedIndex = 0;

    /**
     * Hides the poster while video plays so the player surface shows, and shows it again when
     * playback ends.
     */
    private PlayerStateListener playerCallback = new PlayerStateListener() {
        @Override public void onVideoSizeChanged(int width, int height) {
        }

        @Override public void onPlaybackStart() {
            posterView.setVisibility(View.INVISIBLE);
        }

        @Override public void onPlaybackEnd() {
            posterView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Id returned when the release listener is registered; resetView uses it to unregister.
     */
    private int        playerListenerId;
    /**
     * Posted by startDelayedPlay with a 1000 ms delay and removed by stopDelayedPlay; when it runs
     * it makes this holder the current provider.
     */
    private Runnable delayPlayRunnable = new Runnable() {
        @Override public void run() {
            HomePlayerManager.getInstance().attachProvider(FilmListHolder2.this);
        }
    };
    /**
     * True while a play request is pending or active. Both play helpers return early when it
     * already has the value they would set, so repeated focus events neither post the runnable
     * twice nor call onBackground twice.
     */
    private boolean playing = false;

    /**
     * Keeps the parent, which must be a MultiTvRecyclerView whose context is an Activity, because
     * later code casts both.
     */
    public FilmListHolder2(ViewGroup parent) {
        super(parent, R.layout.cloud_epg_tab_live_holder_layout);
        this.container = parent;
    }

    /**
     * Looks up every child by id into fixed-size arrays, where index i of each array belongs to
     * the same on-screen row or tile, so the layout must supply all of these ids.
     */
    @Override
    public void initView() {
        focusView = (ImageView) this.itemView.findViewById(R.id.img_focus);
        posterView = (ImageView) this.itemView.findViewById(R.id.img);
        imageLayout = (ViewGroup) this.itemView.findViewById(R.id.img_lay);
        listItemLayouts = new CRelativeLayout[6];
        listItemLayouts[0] = (CRelativeLayout) this.itemView.findViewById(R.id.list_item1);
        listItemLayouts[1] = (CRelativeLayout) this.itemView.findViewById(R.id.list_item2);
        listItemLayouts[2] = (CRelativeLayout) this.itemView.findViewById(R.id.list_item3);
        listItemLayouts[3] = (CRelativeLayout) this.itemView.findViewById(R.id.list_item4);
        listItemLayouts[4] = (CRelativeLayout) this.itemView.findViewById(R.id.list_item5);
        listItemLayouts[5] = (CRelativeLayout) this.itemView.findViewById(R.id.list_item6);

        listFocusViews = new ImageView[6];
        listFocusViews[0] = (ImageView) this.itemView.findViewById(R.id.focus_list1);
        listFocusViews[1] = (ImageView) this.itemView.findViewById(R.id.focus_list2);
        listFocusViews[2] = (ImageView) this.itemView.findViewById(R.id.focus_list3);
        listFocusViews[3] = (ImageView) this.itemView.findViewById(R.id.focus_list4);
        listFocusViews[4] = (ImageView) this.itemView.findViewById(R.id.focus_list5);
        listFocusViews[5] = (ImageView) this.itemView.findViewById(R.id.focus_list6);

        rightLayouts = new CFrameLayout[3];
        rightFocusViews = new ImageView[3];
        rightFocusViews[0] = (ImageView) this.itemView.findViewById(R.id.focus_r1);
        rightFocusViews[1] = (ImageView) this.itemView.findViewById(R.id.focus_r2);
        rightFocusViews[2] = (ImageView) this.itemView.findViewById(R.id.focus_r3);
        rightLayouts[0] = (CFrameLayout) this.itemView.findViewById(R.id.layout_r1);
        rightLayouts[1] = (CFrameLayout) this.itemView.findViewById(R.id.layout_r2);
        rightLayouts[2] = (CFrameLayout) this.itemView.findViewById(R.id.layout_r3);

rightTextLayouts= new CLinearLayout[3];
rightTextLayouts[0]=(CLinearLayout) this.itemView.findViewById(R.id.text_lay_r1);
rightTextLayouts[1]=(CLinearLayout) this.itemView.findViewById(R.id.text_lay_r2);
rightTextLayouts[2]=(CLinearLayout) this.itemView.findViewById(R.id.text_lay_r3);

rightTextLayoutsFocused= new CLinearLayout[3];
        rightTextLayoutsFocused[0]=(CLinearLayout) this.itemView.findViewById(R.id.text_lay_r12);
        rightTextLayoutsFocused[1]=(CLinearLayout) this.itemView.findViewById(R.id.text_lay_r22);
        rightTextLayoutsFocused[2]=(CLinearLayout) this.itemView.findViewById(R.id.text_lay_r32);

        listNameViews = new CTextView[6];
        listNameViews[0] = (CTextView) this.itemView.findViewById(R.id.list_item1_name);
        listNameViews[1] = (CTextView) this.itemView.findViewById(R.id.list_item2_name);
        listNameViews[2] = (CTextView) this.itemView.findViewById(R.id.list_item3_name);
        listNameViews[3] = (CTextView) this.itemView.findViewById(R.id.list_item4_name);
        listNameViews[4] = (CTextView) this.itemView.findViewById(R.id.list_item5_name);
        listNameViews[5] = (CTextView) this.itemView.findViewById(R.id.list_item6_name);

        listDescViews = new CTextView[6];
        listDescViews[0] = (CTextView) this.itemView.findViewById(R.id.list_item1_des);
        listDescViews[1] = (CTextView) this.itemView.findViewById(R.id.list_item2_des);
        listDescViews[2] = (CTextView) this.itemView.findViewById(R.id.list_item3_des);
        listDescViews[3] = (CTextView) this.itemView.findViewById(R.id.list_item4_des);
        listDescViews[4] = (CTextView) this.itemView.findViewById(R.id.list_item5_des);
        listDescViews[5] = (CTextView) this.itemView.findViewById(R.id.list_item6_des);

        rightNameViews = new CTextView[3];
        rightNameViews[0] = (CTextView) this.itemView.findViewById(R.id.title_name_r1);
        rightNameViews[1] = (CTextView) this.itemView.findViewById(R.id.title_name_r2);
        rightNameViews[2] = (CTextView) this.itemView.findViewById(R.id.title_name_r3);

        rightNameFocusViews = new CTextView[3];
        rightNameFocusViews[0] = (CTextView) this.itemView.findViewById(R.id.title_name_r12);
        rightNameFocusViews[1] = (CTextView) this.itemView.findViewById(R.id.title_name_r22);
        rightNameFocusViews[2] = (CTextView) this.itemView.findViewById(R.id.title_name_r32);

        rightSubViews = new CTextView[3];
        rightSubViews[0] = (CTextView) this.itemView.findViewById(R.id.sub_name_r1);
        rightSubViews[1] = (CTextView) this.itemView.findViewById(R.id.sub_name_r2);
        rightSubViews[2] = (CTextView) this.itemView.findViewById(R.id.sub_name_r3);

        rightSubFocusViews = new CTextView[3];
        rightSubFocusViews[0] = (CTextView) this.itemView.findViewById(R.id.sub_name_r12);
        rightSubFocusViews[1] = (CTextView) this.itemView.findViewById(R.id.sub_name_r22);
        rightSubFocusViews[2] = (CTextView) this.itemView.findViewById(R.id.sub_name_r32);

        rightImageViews = new ImageView[3];
        rightImageViews[0] = (ImageView) this.itemView.findViewById(R.id.img_r1);
        rightImageViews[1] = (ImageView) this.itemView.findViewById(R.id.img_r2);
        rightImageViews[2] = (ImageView) this.itemView.findViewById(R.id.img_r3);
        // Focus frames get negative margins so they draw outside the views they surround; the
        // poster and tile frames must sit in FrameLayout parents and the list frames in
        // RelativeLayout parents, matching the helper casts.
        layoutFocusFrame(focusView);
        layoutFocusFrame(rightFocusViews[0]);
        layoutFocusFrame(rightFocusViews[1]);
        layoutFocusFrame(rightFocusViews[2]);
        layoutFocusListFrame(listFocusViews[0]);
        layoutFocusListFrame(listFocusViews[1]);
        layoutFocusListFrame(listFocusViews[2]);
        layoutFocusListFrame(listFocusViews[3]);
        layoutFocusListFrame(listFocusViews[4]);
        layoutFocusListFrame(listFocusViews[5]);
    }

    /**
     * Needs at least nine content entries. With fewer, or with a null list, it returns before
     * binding or installing listeners, so the item keeps its earlier state.
     */
    public void bindFilmList(CompomentFilmListBean data) {
        if (data == null || data.getContentList() == null || data.getContentList().size() < 9) {
            return;
        }
        this.filmList = data;
        // Reloads the selected row's ids and poster before play is requested, so the getters
        // already answer for that row when the delayed runnable fires.
        this.selectItem(selectedIndex);
        setPlayerType(TYPE_THREE);
        startDelayedPlay();
        // Each bind registers a release listener. On release it restarts the delayed play if none
        // is pending; otherwise it clears the pending one.
        playerListenerId = HomePlayerManager.getInstance().addListener(new ReleaseListener() {
            @Override
            public void onRelease() {
                if (!playing) {
                    startDelayedPlay();
                } else {
                    stopDelayedPlay();
                }
            }
        });
        // Paints the selected row pink. selectItem has just turned that row white, so this must
        // come after it.
        listNameViews[selectedIndex].setTextColor(0xFFE9305D);
        listDescViews[selectedIndex].setTextColor(0x99E9305D);
        // Stamps each child and its click event with the component type, id and position. Children
        // 0-5 fill the list, 6-8 fill the tiles, and any further children only get the stamp.
        for (int i = 0; i < data.getContentList().size(); i++) {
            CompomentFilmListBean child =  data.getContentList().get(i);
            child.setCompType(data.getCompType());
            child.setCompId(data.getCompId());
            child.setSeq(i);
            child.getEvents().getClick().setCompType(data.getCompType());
            child.getEvents().getClick().setCompId(data.getCompId());
            child.getEvents().getClick().setSeq(i);
            data.getContentList().set(i, child);
            if (i < 6) {
                bindListItem(child, i);
            } else if (i < 9) {
                bindRightItem(child, i);
            }
        }

        // On gaining focus, the entry spot depends on the recycler's old selected position, which
        // is then reset to 0. A value of 4 lights the bottom tile (focusIndex 9), 1 lights the
        // last row (5), and any other value lands on the poster.
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    startDelayedPlay();
                    if ( ((MultiTvRecyclerView)container).getOldSelectedPosition()== 4) {
                        setRightItemFocused(2, true);
                        focusIndex = 9;
                        ((MultiTvRecyclerView)container).setOldSelectedPosition(0);

                    } else if (((MultiTvRecyclerView)container).getOldSelectedPosition() == 1) {
                        setListItemFocused(5, true);
                        focusIndex = 5;
                        ((MultiTvRecyclerView)container).setOldSelectedPosition(0);

                    } else {
                        setFocusVisible(true);
                        focusIndex = 6;
                        ((MultiTvRecyclerView)container).setOldSelectedPosition(0);
                    }

                } else {
                    // Losing focus resets focusIndex to 0 and clears every highlight, so the next
                    // focus gain picks its spot afresh; any pending play is left running.
                    focusIndex = 0;
                    setFocusVisible(false);
                    for (int i = 0; i < 3; i++) {
                        setRightItemFocused(i, false);
                    }
                    for (int i1 = 0; i1 < 6; i1++) {
                        setListItemFocused(i1, false);
                    }
                }
            }
        });
        // focusIndex 0-5 plays that row, and 6 opens the selected row's click event. 7-9 open
        // content entry focusIndex-1; for example, focusIndex 8 opens entry 7, the middle tile.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (focusIndex < 6) {
                    playItem(focusIndex);
                }else if (focusIndex==6){
                    openClickEvent();
                }else{
                    openClickEventAt(focusIndex);
                }

            }
        });
        // Only ACTION_DOWN moves focus. Handled D-pad events return true, ACTION_UP included,
        // except at edges that return false so the recycler can move focus out of the item.
        itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Left on a list row is consumed and changes nothing, keeping focus inside
                        // the item.
                        if (focusIndex < 6) {


                        } else {//右边的item 获取焦点  回到左边的 的选中的项
                            // From the poster, left returns to the selected row rather than the
                            // last focused one. From any tile, it goes to the poster whichever
                            // tile was focused.
                            if (focusIndex == 6) {
                                focusIndex = selectedIndex;
                                setFocusVisible(false);
                                setListItemFocused(focusIndex, true);
                            } else {
                                setFocusVisible(true);
                                setRightItemFocused(focusIndex - 7, false);
                                focusIndex = 6;
                            }


                        }
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {


                    }


                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Right from any row goes to the poster, right from the poster goes to the
                        // top tile (focusIndex 7), and right on a tile is consumed without moving.
                        if (focusIndex < 6) {//左边的 取消焦点 到右边的item
                            setFocusVisible(true);
                            setListItemFocused(focusIndex, false);
                            focusIndex = 6;
                        } else { //右边的 向右边的切换焦点

                            if (focusIndex == 6) {


                                focusIndex = 7;
                                setFocusVisible(false);
                                setRightItemFocused(0, true);
                            }


                        }


                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    }


                    return true;

                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (focusIndex < 6) {  //item 向下切换焦点
                            // From the last row, focus leaves the item for the view the recycler
                            // gives for position 1, after pending play is cancelled; the selection
                            // stays as it was.
                            if (focusIndex == 5) {//到最底部了
                                stopDelayedPlay();
                                ((MultiTvRecyclerView)container).selectAndGetView(1).requestFocus();
                                return true;
                            }
                            setListItemFocused(focusIndex, false);
                            focusIndex++;
                            setListItemFocused(focusIndex, true);

                        } else {
                            // Down from the poster cancels play and returns false for the recycler
                            // to handle. From the bottom tile it cancels play and focuses position
                            // 4. From tiles 7 and 8 it steps down; for example, 7 clears tile 0
                            // and lights tile 1.
                            if (focusIndex == 6) {//左右一条线
                                stopDelayedPlay();
                                return false;
                            } else if (focusIndex == 9) {//左右一条线
                                stopDelayedPlay();
                                ((MultiTvRecyclerView)container).selectAndGetView(4).requestFocus();
                                return true;
                            }else{ //右边的
                                setRightItemFocused(focusIndex - 7, false);
                                focusIndex++;
                                setRightItemFocused(focusIndex - 7, true);
                            }

                        }
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    }


                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (focusIndex < 6) {  //item 向上切换焦点
                            // Up from row 0, the poster or the top tile returns false so focus can
                            // leave upward, and play is not cancelled on these paths.
                            if (focusIndex == 0) {//到最顶部了
                                return false;
                            }
                            setListItemFocused(focusIndex, false);
                            focusIndex--;
                            setListItemFocused(focusIndex, true);
                        } else {
                            if (focusIndex == 6) {//左右一条线
                                return false;
                            } else if (focusIndex == 7) {//左右一条线
                                return false;
                            }
                            else{ //右边的
                                // Tile indexes 8 and 9 step up; 9 clears tile 2 and lights tile 1.
                                setRightItemFocused(focusIndex - 7, false);
                                focusIndex--;
                                setRightItemFocused(focusIndex - 7, true);
                            }

                        }
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    }
                    return true;
                }


                // Keys other than the four D-pad directions get the default handling.
                return false;
            }
        });
        // Gives the item a 20-unit margin on every side, scaled by ScreenAdapter; isPrepared and
        // getPlayerLocation use the same 20.
        RecyclerView.LayoutParams mp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        mp.leftMargin = ScreenAdapter.toPx(20);
        mp.rightMargin = ScreenAdapter.toPx(20);
        mp.topMargin = ScreenAdapter.toPx(20);
        mp.bottomMargin = ScreenAdapter.toPx(20);
        mp.topMargin = ScreenAdapter.toPx(20);
        itemView.setLayoutParams(mp);
    }

    /**
     * The content position 0-5 is used directly as the row index.
     */
    private void bindListItem(CompomentFilmListBean data, int index) {

        listNameViews[index].setText(data.getFilmName());
        listDescViews[index].setText(data.getSubFilmName());


    }

    /**
     * Takes content positions 6-8 and subtracts 6 for the tile arrays, so entry 7 fills tile 1.
     * Both the plain and focused text copies are written, so swapping them on focus shows the same
     * words.
     */
    private void bindRightItem(CompomentFilmListBean data, int index) {
        index = index - 6;
        // An empty subtitle hides both subtitle views instead of leaving a blank line.
        if (TextUtils.isEmpty(data.getSubFilmName())) {
            rightSubViews[index].setVisibility(View.GONE);
            rightSubFocusViews[index].setVisibility(View.GONE);
        } else {
            rightSubViews[index].setVisibility(View.VISIBLE);
            rightSubFocusViews[index].setVisibility(View.VISIBLE);
            rightSubViews[index].setText(data.getSubFilmName());
            rightSubFocusViews[index].setText(data.getSubFilmName());
        }
        rightNameViews[index].setText(data.getFilmName());
        rightNameFocusViews[index].setText(data.getFilmName());
        ImageLoader.getInstance().loadImage((Activity) container.getContext(), data.getImg(), rightImageViews[index], 400, 165);

    }

    /**
     * Pulls the frame outward by the shared FocusSizes offsets. The view's parent must be a
     * FrameLayout, or the cast throws.
     */
    private void layoutFocusFrame(ImageView focusView) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) focusView.getLayoutParams();
        lp.leftMargin = -FocusSizes.focusOffsetX;
        lp.rightMargin = -FocusSizes.focusOffsetX-1;
        lp.topMargin = -FocusSizes.focusInset;
        lp.bottomMargin = -FocusSizes.focusOffsetY;
        focusView.setLayoutParams(lp);
    }

    /**
     * Does the same for list rows inside a RelativeLayout, with extra fixed adjustments added as
     * raw pixels rather than scaled through ScreenAdapter.
     */
    private void layoutFocusListFrame(ImageView focusView) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) focusView.getLayoutParams();
        lp.leftMargin = -FocusSizes.focusOffsetX +13 ;
        lp.rightMargin = -FocusSizes.focusOffsetX +6 ;
        lp.topMargin = -FocusSizes.focusInset- 4 -3  ;
        lp.bottomMargin = -FocusSizes.focusOffsetY +70 -8  ;
        focusView.setLayoutParams(lp);
    }

    /**
     * The view stays visible and keeps its size; only its drawable changes to the focus image or a
     * transparent colour.
     */
    private void setFocusVisible(boolean visible) {
        if (visible) {
            focusView.setImageResource(R.mipmap.focus);
        } else {
            focusView.setImageResource(android.R.color.transparent);
        }

    }

    /**
     * Focused rows grow to 115% with a frame and white text. Unfocusing removes both and repaints
     * only the selected row pink; other rows stay white.
     */
    private void setListItemFocused(int index, boolean visible) {
        if (visible) {
            ViewScaleUtils.scaleView(listItemLayouts[index], 1.15F);
            listFocusViews[index].setImageResource(R.mipmap.tab_live_list_focus);

            listNameViews[index].setTextColor(0xFFFFFFFF);
            listDescViews[index].setTextColor(0x99FFFFFF);

        } else {
            listFocusViews[index].setImageResource(android.R.color.transparent);
            ViewScaleUtils.resetScale(listItemLayouts[index]);
            if (index == selectedIndex) {
                listNameViews[index].setTextColor(0xFFE9305D);
                listDescViews[index].setTextColor(0x99E9305D);
            }


        }
    }

    /**
     * Focused tiles grow to 109% and swap in the focused text layout, brought to the front so it
     * draws above the tile image. Unfocusing reverses this and clears the tile frame.
     */
    private void setRightItemFocused(int index, boolean visible) {
        if (visible) {
            rightTextLayouts[index].setVisibility(View.GONE);
            rightTextLayoutsFocused[index].setVisibility(View.VISIBLE);
            rightTextLayoutsFocused[index].bringToFront();
            ViewScaleUtils.scaleView(rightLayouts[index], 1.09F);
        } else {
            rightFocusViews[index].setImageResource(android.R.color.transparent);
            rightTextLayouts[index].setVisibility(View.VISIBLE);
            rightTextLayoutsFocused[index].setVisibility(View.GONE);
            ViewScaleUtils.resetScale(rightLayouts[index]);
        }
    }

    /**
     * Makes row index the selection and starts it at once: after the ids are copied, playback is
     * attached without the 1000 ms delay if the item lies fully on screen.
     */
    private void playItem(int index) {
        try {
            mid = filmList.getContentList().get(index).getEvents().getClick().getActionParam().getMid();
            sid = filmList.getContentList().get(index).getEvents().getClick().getActionParam().getSid();
            filmName = filmList.getContentList().get(index).getFilmName();
            // Only the first video id is used. An empty list or any missing link in the chain
            // throws, which is printed and leads to stopDelayedPlay, yet the selection and poster
            // below still change.
            vid = filmList.getContentList().get(index).getEvents().getClick().getActionParam().getVids().get(0);
            if (isPrepared()) {
                playing = true;
                HomePlayerManager.getInstance().onForeground();
                HomePlayerManager.getInstance().attachProvider(this);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            this.stopDelayedPlay();
        }
        // The old selected row turns white before selectedIndex moves. The clicked row is focused
        // and already white, so it turns pink only when focus leaves it.
        listNameViews[selectedIndex].setTextColor(0xFFFFFFFF);
        listDescViews[selectedIndex].setTextColor(0x99FFFFFF);
        selectedIndex = index;
        // A null image leaves the previous poster in place.
        if (filmList.getContentList().get(index).getImg() != null) {
            posterView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage((Activity) container.getContext(), filmList.getContentList().get(index).getImg(), posterView, 969, 540);
        }
    }

    /**
     * Works like playItem but requests no playback; bind uses it to restore the selection, and
     * failures are only printed.
     */
    private void selectItem(int index) {
        try {
            mid = filmList.getContentList().get(index).getEvents().getClick().getActionParam().getMid();
            sid = filmList.getContentList().get(index).getEvents().getClick().getActionParam().getSid();
            filmName = filmList.getContentList().get(index).getFilmName();
            vid = filmList.getContentList().get(index).getEvents().getClick().getActionParam().getVids().get(0);

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        listNameViews[selectedIndex].setTextColor(0xFFFFFFFF);
        listDescViews[selectedIndex].setTextColor(0x99FFFFFF);
        selectedIndex = index;
        if (filmList.getContentList().get(index).getImg() != null) {
            ImageLoader.getInstance().loadImage((Activity) container.getContext(), filmList.getContentList().get(index).getImg(), posterView, 960, 540);
        }
    }

    /**
     * Forwards the selected row's click event to the hosting activity, which must be a
     * BaseTvComponentActivity.
     */
    private void openClickEvent() {
        ((BaseTvComponentActivity) container.getContext()).onComponentClick(container.getContext(), filmList.getContentList().get(selectedIndex).getEvents().getClick());
    }

    private void openClickEventAt(int clickIndex) {
        ((BaseTvComponentActivity) container.getContext()).onComponentClick(container.getContext(), filmList.getContentList().get(clickIndex-1).getEvents().getClick());
    }

    /**
     * Unregisters the release listener from the latest bind after the base reset.
     */
    @Override
    public void resetView() {
        super.resetView();
        HomePlayerManager.getInstance().removeListener(playerListenerId);
    }

    @Override
    public void refreshData() {

    }

    /**
     * All binding goes through bindFilmList.
     */
    @Override
    public void bindData(CompomentFilmListBean o) {
        bindFilmList(o);
    }

    ///播放器相关的

    @Override public void loadPoster(String url) {
        // An empty url shows the lucency colour. Otherwise the poster is made visible and fully
        // opaque before the 960x540 load, undoing any hiding during playback.
        if (TextUtils.isEmpty(url)) {
            posterView.setImageResource(R.color.lucency);
        } else {
            posterView.setVisibility(View.VISIBLE);
            posterView.setAlpha(1f);
            ImageLoader.getInstance().loadImage((Activity) container.getContext(), url, posterView, 960, 540);
        }
    }

    /**
     * Clears any Glide request on the poster first, so a load still in flight cannot replace the
     * placeholder colour afterwards.
     */
    @Override public void loadDefaultPoster() {
        posterView.setVisibility(View.VISIBLE);
        posterView.setAlpha(1f);
        Glide.with(AppInitializer.getInstance().requireContext()).clear(posterView);
        posterView.setImageResource(R.color.lucency);
    }

    @Override public void start() {
    }

    /**
     * Returns a fixed position: x is 420+20 and y is 20, both scaled by ScreenAdapter, where 20
     * matches the item margin set in bindFilmList.
     */
    @Override public int[] getPlayerLocation() {
        int[] res = new int[2];
        res[0] = ScreenAdapter.toPx(420 + 20);
        res[1] = ScreenAdapter.toPx(20);
        return res;
    }

    /**
     * Both sizes come from the laid-out poster container, so they are 0 before layout.
     */
    @Override public int getPlayerWidth() {
        return imageLayout.getWidth();
    }

    @Override public int getPlayerHeight() {
        return imageLayout.getHeight();
    }

    /**
     * Puts the poster back over the player area, fully opaque and with any running animation
     * cleared.
     */
    @Override public void stop() {
        posterView.clearAnimation();
        posterView.setVisibility(View.VISIBLE);
        posterView.setAlpha(1f);
    }

    /**
     * Allows play only when the item is attached and lies inside the screen with at least a scaled
     * 20-unit gap on each side. For example, if toPx(20) is 20 on a 1920-pixel-wide screen, an
     * item at left 40 with width 1870 ends at 1910, past 1900, so this returns false.
     */
    @Override public boolean isPrepared() {
        if(!itemView.isAttachedToWindow())return false;
        final int left = itemView.getLeft();
        final int top = itemView.getTop();
        final int width = itemView.getWidth();
        final int height = itemView.getHeight();
        if (left < ScreenAdapter.toPx(20)) {
            return false;
        }
        if (top < ScreenAdapter.toPx(20)) {
            return false;
        }
        if (top + height > ScreenAdapter.screenHeight - ScreenAdapter.toPx(20)) {
            return false;
        }
        if (left + width > ScreenAdapter.screenWidth- ScreenAdapter.toPx(20)) {
            return false;
        }
        return true;
    }

    /**
     * This and the next three getters return the ids copied by the latest selectItem or playItem.
     */
    @Override public String getMediaId() {
        return mid;
    }

    @Override public String getSeriesId() {
        return sid;
    }

    @Override public String getFilmName() {
        return filmName;
    }

    @Override public String getVid() {
        return vid;
    }

    /**
     * Handed to the player so it can toggle the poster around playback.
     */
    @Override public PlayerStateListener getCallback() {
        return playerCallback;
    }

    /**
     * Hashes the selected ids, the adapter position and the tag together, so the key changes when
     * another row is selected or the holder shows another position.
     */
    @Override public int getPlayKey() {
        int hashCode = Arrays.hashCode(new Object[] { mid, sid, filmName, getAdapterPosition(), getTag() });
        System.out.println(" getHashCode = " + hashCode);
        return hashCode;
    }

     /**
      * Marks play as pending, brings the player to the foreground and posts the attach runnable
      * for one second later. A further call before stopDelayedPlay does nothing.
      */
     private void startDelayedPlay() {
        if (playing) {
            return;
        }
        playing = true;
        HomePlayerManager.getInstance().onForeground();
        AsyncHandler.getInstance().runOnMainThreadDelayed(delayPlayRunnable, 1000);
    }


    /**
     * Undoes startDelayedPlay: it shows the poster, sends the player to the background and removes
     * the runnable if it has not run yet. It does nothing when no play is pending or active.
     */
    private void stopDelayedPlay() {
        if (!playing) {
            return;
        }
        playing = false;
        posterView.setVisibility(View.VISIBLE);
        HomePlayerManager.getInstance().onBackground();
        AsyncHandler.getInstance().removeMainCallbacks(delayPlayRunnable);
    }

}
