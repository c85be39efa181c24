/*
 * Runs the user center screen on a TV: a vertical menu of eight titles, and a content area that
 * holds one fragment per title. Menu selection and the launch intent both go through selectTab,
 * which builds each fragment the first time its tab is chosen and afterwards only hides or shows
 * it. The chosen fragment is kept in currentFragment, and the key handling, the dialogs and the
 * edit-mode code act on it. The editMode flag is shared by Menu and Back handling, the delete
 * dialogs and the fragments' onEditModeChanged. Logout clears the stored and in-memory
 * credentials, tells the server, and posts a LoginStateEvent, while a minute-tick broadcast keeps
 * the corner clock current.
 */
package cn.evvidor.tv.ui.user;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.evvidor.core.common.AsyncHandler;
import cn.evvidor.core.common.ImageLoader;
import cn.evvidor.core.common.components.Component;
import cn.evvidor.core.common.components.ComponentConfig;
import cn.evvidor.core.common.focus.DeviceUtils;
import cn.evvidor.core.common.focus.ResourceUtils;
import cn.evvidor.core.common.http.HttpCallback;
import cn.evvidor.core.common.http.HttpManager;
import cn.evvidor.core.common.widgets.CImageView;
import cn.evvidor.core.common.widgets.CTextView;
import cn.evvidor.core.common.widgets.tabs.BaseTabViewHolder;
import cn.evvidor.core.common.widgets.tabs.CommonTabRecyclerView;
import cn.evvidor.core.common.widgets.tabs.InBorderKeyListener;
import cn.evvidor.core.common.widgets.tabs.TabSelectionListener;
import cn.evvidor.kaibo.jni.JNIRequest;
import cn.evvidor.tv.AppInitializer;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.TvComponentType;
import cn.evvidor.tv.components.spacing.SpacingItemDecoration;
import cn.evvidor.tv.components.top.bean.TopOrderRequest;
import cn.evvidor.tv.components.top.bean.TopOrderResponse;
import cn.evvidor.tv.components.user.StringListAdapter;
import cn.evvidor.tv.components.user.address.LiveRoomPaidFragment;
import cn.evvidor.tv.components.user.address.LiveSubscribeFragment;
import cn.evvidor.tv.components.user.address.LoginFragment;
import cn.evvidor.tv.components.user.address.OrderTabFragment;
import cn.evvidor.tv.components.user.address.RecordListFragment;
import cn.evvidor.tv.components.user.address.ReceivingAddressFragment;
import cn.evvidor.tv.components.user.address.VodOrderFragment;
import cn.evvidor.tv.components.user.dialog.CommonDialog.ConfirmDialog;
import cn.evvidor.tv.components.user.dialog.CommonDialog.ConfirmDialogListener;
import cn.evvidor.tv.components.user.widget.DataCallback.DetailCallback;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.entity.BaseResponseBean;
import cn.evvidor.tv.event.LoginStateEvent;
import cn.evvidor.tv.log.LogReporter;
import cn.evvidor.tv.log.beans.PageCreateLogBean;
import cn.evvidor.tv.log.beans.PageDestoryLogBean;
import cn.evvidor.tv.ui.AppIdConfig;
import cn.evvidor.tv.ui.BaseTvComponentActivity;
import cn.evvidor.tv.utils.SpUtils;
import cn.evvidor.entry.EntryConfig;
import cn.evvidor.core.common.focus.Logger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserTVActivity extends BaseTvComponentActivity implements View.OnFocusChangeListener {
  private static final String TAG = "UserTVActivity";
  private LoginFragment accountFragment;
  private VodOrderFragment paidContentFragment;
  private LiveRoomPaidFragment purchasedRoomFragment;
  private RecordListFragment roomCollectFragment;
  private LiveSubscribeFragment reserveFragment;
  private RecordListFragment historyFragment;
  private OrderTabFragment orderFragment;
  private ReceivingAddressFragment receivingAddressFragment;
  /**
   * Holds whichever fragment selectTab showed last. It is typed as DetailCallback but cast to
   * Fragment when hidden, so every fragment assigned here must be both.
   */
  private DetailCallback currentFragment;

  private boolean editMode; // 是否处于编辑模式

  private IntentFilter timeTickFilter;
  /**
   * Updates the corner clock on each ACTION_TIME_TICK broadcast, which the system sends once a
   * minute. It ignores any other action, and it ignores ticks that arrive before initViews has
   * bound rightTopTime.
   */
  private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (!Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
        return;
      }
      if (rightTopTime == null) {
        return;
      }
      rightTopTime.setText(DeviceUtils.getTimeText());
    }
  };
  private LinearLayout rightTopParent;
  private CTextView rightTopContent;
  private CTextView rightTopTime;
  private Drawable clearDrawableFocused;
  private Drawable clearDrawableUnfocused;
  private CImageView headImage;
  private CTextView nameText;

  private CommonTabRecyclerView menuTabs;
  private View emptyView;
  private TextView emptyTextView;
  private TextView emptyTipText;
  private Button clearButton;
  private StringListAdapter menuAdapter;

  private List<String> unusedTitles;
  /**
   * Set from the clock in logPageCreate and reused by logPageDestroy, so the create and destroy
   * log entries for one visit carry the same session value.
   */
  private long pageSession;
  /**
   * Set by selectTab to the menu title of the shown tab. Both delete dialogs put it into their
   * message text.
   */
  private String currentTitle;

  private void initExtra() {
  }

  private void setEditMode(boolean enable) {
  }


  /**
   * Tab indexes 0 to 7, in the same order as the titles added in initViews. They are final fields
   * with constant initializers, so they are compile-time constants and can serve as switch case
   * labels in selectTab.
   */
  private final int tabAccount = 0;
  private final int tabPaidContent = tabAccount + 1;
  private final int tabPurchasedRoom = tabPaidContent + 1;
  private final int tabOrder = tabPurchasedRoom + 1;
  private final int tabReceivingAddress = tabOrder + 1;
  private final int tabRoomCollect = tabReceivingAddress + 1;
  private final int tabReserve = tabRoomCollect + 1;
  private final int tabHistory = tabReserve + 1;

  private String[] menuTitleArray;
  private List<String> menuTitles = new ArrayList<>();
  /**
   * Starts at -1 so that the first selectTab call, even for tab 0, is not skipped by the
   * same-position guard.
   */
  private int currentPosition = -1;
  private int defaultPosition = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Order matters: logPageCreate sets pageSession for the destroy log, and initViews must run
    // before refreshUserHeader and initTabSelection because both use its views.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.cloud_epg_tv_user_layout);
    logPageCreate();
    getIntent();
    initViews();
    initExtra();
    refreshUserHeader();
    initTabSelection();
  }

  /**
   * Picks the first tab from the inherited intentParam. A missing param or channel id opens the
   * account tab. Channel id "3" opens index 3, which is tabOrder. Any other channel id selects no
   * tab here.
   */
  private void initTabSelection() {
    if (intentParam == null || intentParam.getChannelid() == null) {
      selectTab(tabAccount);
    } else if ("3".equals(intentParam.getChannelid())) {
      // Posting defers the selection to a later turn of the UI thread, after the menu has had a
      // chance to lay out its rows, so setSelection can reach row 3.
      menuTabs.post(new Runnable() {
        @Override
        public void run() {
          menuTabs.setSelection(3);
          selectTab(3);
        }
      });
    }
  }

  @Override
  protected void onDestroy() {
    // Pairs with registerTimeReceiver in initViews.
    super.onDestroy();
    // The destroy log reuses the pageSession set in logPageCreate.
    logPageDestroy();
    unregisterTimeReceiver(this);
  }

  private void initViews() {
    headImage = (CImageView) findViewById(R.id.iv_user_head);
    nameText = (CTextView) findViewById(R.id.tv_user_name);
    rightTopParent = (LinearLayout) findViewById(R.id.right_top_parent);
    rightTopContent = (CTextView) findViewById(R.id.right_top_tv_content);
    rightTopTime = (CTextView) findViewById(R.id.right_top_tv_time);
    emptyView = findViewById(R.id.rl_empty);
    emptyTipText = (TextView) findViewById(R.id.tv_emptytip);
    clearButton = (Button) findViewById(R.id.clear_button);
    clearButton.setOnFocusChangeListener(this);
    // The filter must exist before registerTimeReceiver runs, because that method passes
    // timeTickFilter to registerReceiver.
    timeTickFilter = new IntentFilter();
    timeTickFilter.addAction(Intent.ACTION_TIME_TICK);
    registerTimeReceiver(this);
    // Sets the time once straight away, because the receiver only fires on the next minute tick.
    rightTopTime.setText(DeviceUtils.getTimeText());
    menuTabs = (CommonTabRecyclerView) findViewById(R.id.user_menu);
    menuTabs.setOrientation(LinearLayout.VERTICAL);
    menuTabs.addItemDecoration(new SpacingItemDecoration(0, 20, 0, 0));
    menuTabs.setSelectedItemCentered(true);
    menuAdapter = new StringListAdapter();
    // The order of these titles must match the tab constants: the title at index n opens the
    // fragment for constant n.
    menuTitles.add("账号登录");
    menuTitles.add("付费内容订单");
    menuTitles.add("已购直播间");
    menuTitles.add("商品订单");
    menuTitles.add("收货信息");
    menuTitles.add("直播间收藏");
    menuTitles.add("直播预约");
    menuTitles.add("我的足迹");
    menuAdapter.setItems(menuTitles);
    menuTabs.setAdapter(menuAdapter);
    // When a key reaches the menu's border, it is handed to the receiving-address or order
    // fragment if one of them is current. For any other fragment it returns false, and the menu
    // handles the key itself.
    menuTabs.setOnInBorderKeyEventListener(new InBorderKeyListener() {
      @Override
      public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
        if(currentFragment != null
            && currentFragment instanceof ReceivingAddressFragment) {
          return ((ReceivingAddressFragment)currentFragment).onTvKey(direction, keyCode, event);
        } else if(currentFragment != null
            && currentFragment instanceof OrderTabFragment) {
          return ((OrderTabFragment)currentFragment).onTvKey(direction, keyCode, event);
        }

        return false;
      }
    });
    menuTabs.setOnTabItemListener(
        new TabSelectionListener() {
          @Override
          public void onTabSelected(CommonTabRecyclerView parent, BaseTabViewHolder itemView, int position) {
            // Skips a reselect of the row that is already active. Otherwise the row is marked
            // active before the switch, so the highlight and the content stay in step.
            if (menuTabs.getActivePosition() == position) {
              return;
            }
            menuTabs.setActivePosition(position);
            selectTab(position);
          }
        });
  }

  /**
   * Switches the content area to the tab at position in one fragment transaction. The current
   * fragment is hidden, and the target fragment is created and added under a tag equal to its
   * position if its field is null, then shown. The method also sets currentTitle and the top-right
   * text. For example, position 3 hides the old fragment, adds an OrderTabFragment tagged "3" on
   * the first visit, shows it, and then asks the server for order tips.
   */
  private void selectTab(int position) {
    Log.i("TAG", "onItemSelected:--" + position);
    // Selecting the tab that is already shown is a no-op, so no transaction is started.
    if (currentPosition == position) return;
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    if (currentFragment != null) {
      transaction.hide((Fragment)currentFragment);
    }

    switch (position) {
      case tabAccount:
        if (accountFragment == null) {
          accountFragment = LoginFragment.newInstance("flag_usertv_activity");
          transaction.add(R.id.rl_content, accountFragment, String.valueOf(position));
        }
        transaction.show(accountFragment);
        currentFragment = accountFragment;
        currentTitle = "账号登录";
        showTimeText();
        break;
      case tabPaidContent: //付费内容
        if (paidContentFragment == null) {
          paidContentFragment = VodOrderFragment.newInstance();
          transaction.add(R.id.rl_content, paidContentFragment, String.valueOf(position));
        }
        transaction.show(paidContentFragment);
        currentFragment = paidContentFragment;
        currentTitle = "付费内容订单";
        showTimeText();
        // Asks for order tips here too. The result is only applied when orderFragment already
        // exists, so from this tab it matters only after the order tab has been opened.
        requestOrderTips();
        break;
      case tabPurchasedRoom://已购直播间
        if (purchasedRoomFragment == null) {
          purchasedRoomFragment = LiveRoomPaidFragment.newInstance("flag_room_collect");
          transaction.add(R.id.rl_content, purchasedRoomFragment, String.valueOf(position));
        }
        transaction.show(purchasedRoomFragment);
        currentFragment = purchasedRoomFragment;
        currentTitle = "已购直播间";
        showTimeText();
        break;
      case tabOrder:
        if (orderFragment == null) {
          orderFragment = OrderTabFragment.newInstance();
          transaction.add(R.id.rl_content, orderFragment, String.valueOf(position));
        }
        transaction.show(orderFragment);
        currentFragment = orderFragment;
        currentTitle = "商品订单";
        showTimeText();
        requestOrderTips();
        break;
      case tabReceivingAddress:
        if (receivingAddressFragment == null) {
          receivingAddressFragment = ReceivingAddressFragment.newInstance();
          transaction.add(R.id.rl_content, receivingAddressFragment, String.valueOf(position));
        }
        transaction.show(receivingAddressFragment);
        currentFragment = receivingAddressFragment;
        currentTitle = "收货信息";
        // This tab replaces the clock with a hint line. The other seven tabs show the clock.
        showHintText("按确定键选择默认收货地址");
      break;
      case tabRoomCollect:
        if (roomCollectFragment == null) {
          roomCollectFragment = RecordListFragment.newInstance("flag_room_collect");
          transaction.add(R.id.rl_content, roomCollectFragment, String.valueOf(position));
        }
        transaction.show(roomCollectFragment);
        currentFragment = roomCollectFragment;
        currentTitle = "直播间收藏";
        showTimeText();
        break;
      case tabReserve:
        if (reserveFragment == null) {
          reserveFragment = LiveSubscribeFragment.newInstance();
          transaction.add(R.id.rl_content, reserveFragment, String.valueOf(position));
        }
        transaction.show(reserveFragment);
        currentFragment = reserveFragment;
        currentTitle = "直播预约";
        showTimeText();
        break;
      case tabHistory:
        if (historyFragment == null) {
          historyFragment = RecordListFragment.newInstance("flag_history");
          transaction.add(R.id.rl_content, historyFragment, String.valueOf(position));
        }
        transaction.show(historyFragment);
        currentFragment = historyFragment;
        currentTitle = "我的足迹";
        showTimeText();
        break;
    }
    // commitAllowingStateLoss does not throw when the activity has already saved its state, but a
    // commit made then may be lost on restore.
    transaction.commitAllowingStateLoss();
    currentPosition = position;
  }
  // 根据登录状态刷新头像和昵称
  public void refreshUserHeader() {
    if (SpUtils.getBoolean("isLogin", false)) {
      nameText.setText(SpUtils.getString("nickname", ""));
      ImageLoader.getInstance().loadImage(this, SpUtils.getString("portraitUrl", ""), R.drawable.icon_user_head_200,headImage);
    } else {
      nameText.setText(ResourceUtils.getString(R.string.unlogin_str));
      ImageLoader.getInstance().loadResource(this,R.drawable.icon_user_head_200,headImage);
    }

    // Clearing these five references makes the next selectTab for those tabs build and add a new
    // fragment instance. The account, paid-content and purchased-room fragments keep their
    // instances.
    orderFragment = null;
    receivingAddressFragment = null;
    roomCollectFragment = null;
    historyFragment = null;
    reserveFragment = null;
  }

  @Override
  public ComponentConfig buildConfig(TvComponentType type, org.json.JSONObject configJson, org.json.JSONObject dataJson) {
    // Returns null for every component type. This screen lays out its content with fragments.
    return null;
  }

  public void showLogoutDialog() {
    new ConfirmDialog(this).setMessage(ResourceUtils.getString(R.string.exit_info_hint))
        .setConfirmText(ResourceUtils.getString(R.string.exit_info_confirm)).setCancelText(ResourceUtils.getString(R.string.exit_info_cancel))
        .setListener(new ConfirmDialogListener() {
          @Override public void onConfirm(Dialog dialog) {
            // requestLogout reads AppConfig.userId, appKey and token when building its
            // body, so it must run before userId and token are reset below.
            JNIRequest.getInstance().userLogout();
            requestLogout();
            SpUtils.putBoolean("isLogin", false);
            SpUtils.putLong("uid", 0L);
            SpUtils.putString("portraitUrl", "");
            SpUtils.putString("nickname", "");
            SpUtils.putString("token", "");
            AppInitializer.jniReady = false;
            AppConfig.userId = 0L;
            AppConfig.token = "";
            AppConfig.nickname = "";
            AppConfig.portraitUrl = "";
            // Refreshes the login fragment if it is on screen, so it shows the logged-out state at
            // once. The header is then redrawn from the values cleared just above.
            if (currentFragment instanceof LoginFragment) {
              ((LoginFragment) currentFragment).refreshLoginState();
            }
            refreshUserHeader();
            // Posts a logout event, and onEventMainThread reacts to it in this class.
            EventBus.getDefault().post(new LoginStateEvent(false));
            dialog.dismiss();
          }

          @Override public void onCancel(Dialog dialog) {
            dialog.dismiss();

          }
        }).build().show();
  }

  /**
   * Uses greenrobot EventBus's onEventMainThread naming, so it runs on the main thread.
   * notifyItemRangeChanged(1, 4) redraws the rows at positions 1 to 4, from paid content orders
   * through receiving info.
   */
  public void onEventMainThread(LoginStateEvent stateEvent) {
    menuAdapter.notifyItemRangeChanged(1, 4);
  }

  /**
   * Builds the message from a fixed prefix plus currentTitle and a question mark; for example, the
   * reserve tab gives "是否要取消全部直播预约？". Confirming reloads the current fragment and leaves edit
   * mode, while cancelling only closes the dialog.
   */
  public void showCancelAllDialog() {
    new ConfirmDialog(this)
        .setMessage(String.format("%s%s？", "是否要取消全部", currentTitle))
        .setConfirmText(ResourceUtils.getString(R.string.btn_text_ok)).setCancelText(ResourceUtils.getString(R.string.btn_text_cancel))
        .setListener(new ConfirmDialogListener() {
          @Override public void onConfirm(Dialog dialog) {
            currentFragment.reload();
            editMode = false;
            dialog.dismiss();
          }

          @Override public void onCancel(Dialog dialog) {
            dialog.dismiss();

          }
        }).build().show();
  }

  /**
   * The confirm button is labelled from single_deletion and toggles edit mode on the current
   * fragment. The cancel button is labelled from delete_all; it leaves edit mode, reloads the
   * fragment and hides the clear button.
   */
  private void showDeleteDialog() {
    new ConfirmDialog(this)
        .setMessage(String.format("%s%s？", ResourceUtils.getString(R.string.delete), currentTitle))
        .setConfirmText(ResourceUtils.getString(R.string.single_deletion)).setCancelText(ResourceUtils.getString(R.string.delete_all))
        .setListener(new ConfirmDialogListener() {
          @Override public void onConfirm(Dialog dialog) {
            editMode = !editMode;
            currentFragment.onEditModeChanged(editMode);
            dialog.dismiss();
          }

          @Override public void onCancel(Dialog dialog) {
            editMode = false;
            currentFragment.reload();
            clearButton.setVisibility(View.GONE);
            dialog.dismiss();
          }
        }).build().show();
  }

  /**
   * Menu on a login, order, address, subscribe or paid-room fragment is consumed and does nothing.
   * On a RecordListFragment it toggles edit mode. On any other fragment, such as VodOrderFragment,
   * it first leaves edit mode if that is on, then opens the delete dialog. Back leaves edit mode
   * when it is on; otherwise it falls through to the default handling.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN && currentFragment != null) {
      if((currentFragment instanceof LoginFragment) ||
          (currentFragment instanceof OrderTabFragment) ||
          (currentFragment instanceof ReceivingAddressFragment) ||
          (currentFragment instanceof LiveSubscribeFragment)||
          (currentFragment instanceof LiveRoomPaidFragment)){
        return true;
      }
      // Both branches flip editMode and pass its new value. For example, false becomes true, and
      // onEditModeChanged(true) is called.
      if(currentFragment instanceof RecordListFragment){
        if(editMode){
          editMode = !editMode;
          currentFragment.onEditModeChanged(false);
        } else{
          editMode = !editMode;
          currentFragment.onEditModeChanged(true);
        }
        return true;
      }
      if(editMode) {//按menu键时，编辑状态下，取消编辑效果再出dialog
        editMode = !editMode;
        currentFragment.onEditModeChanged(false);
        updateRightTopVisibility();
      }
      showDeleteDialog();
      return true;
    }
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && currentFragment != null) {
      if(editMode) {
        editMode = !editMode;
        currentFragment.onEditModeChanged(false);
        // The top-right bar is hidden while in edit mode, so it is shown again when edit mode
        // ends.
        updateRightTopVisibility();
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }


  /**
   * Swaps the clear button's left drawable between the focused and unfocused variants as it gains
   * or loses focus. Views other than the clear button are ignored.
   */
  @Override public void onFocusChange(View v, boolean hasFocus) {
    switch (v.getId()) {
      case R.id.clear_button:
        if (hasFocus) {
          clearButton.setCompoundDrawables(clearDrawableFocused, null, null, null);
        } else {
          clearButton.setCompoundDrawables(clearDrawableUnfocused, null, null, null);
        }
        break;
    }

  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("position", currentPosition);
  }

  private void updateRightTopVisibility() {
    rightTopParent.setVisibility(editMode ? View.GONE : View.VISIBLE);
  }

  /**
   * Any exception from registering is printed and swallowed, so a failed registration leaves the
   * clock static instead of ending onCreate.
   */
  public final void registerTimeReceiver(Context context) {
    ///注册时间广播
    try {
      context.registerReceiver(this.timeTickReceiver, this.timeTickFilter);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Swallows the exception that unregisterReceiver throws when the receiver is not registered, for
   * example when registering had failed.
   */
  public final void unregisterTimeReceiver(Context context) {
    try {
      context.unregisterReceiver(this.timeTickReceiver);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The clock and the hint text share the top-right slot, and only one of them is visible at a
   * time.
   */
  private void showTimeText() {
    rightTopTime.setVisibility(View.VISIBLE);
    rightTopContent.setVisibility(View.GONE);
  }

  private void showHintText(String content) {
    rightTopTime.setVisibility(View.GONE);
    rightTopContent.setVisibility(View.VISIBLE);
    rightTopContent.setText(content);
  }

  /**
   * Does nothing when logged out. Otherwise it posts the app key, user id and token, and on a 200
   * reply with data it may mark the order fragment's first tab. For example, toConfirmCount 2 and
   * toPayCount 0 marks tab 0. toConfirmCount 0 and toPayCount 3 passes the outer check but marks
   * nothing, because only the confirm count sets the mark.
   */
  private void requestOrderTips() {
    if (!SpUtils.getBoolean("isLogin", false)) {
      return;
    }
    String url = EntryConfig.getTermApiUrl() + "/api/user/order/tips";
    final TopOrderRequest request = new TopOrderRequest();
    request.setTid(AppConfig.appKey);
    request.setUserId(AppConfig.userId);
    request.setToken(AppConfig.token);
    String body = JSON.toJSONString(request);
    HttpManager.getInstance().postJson(url, body, new HttpCallback() {
      @Override public void onResponse(okhttp3.Call call, String response) {
        try {
          final BaseResponseBean<TopOrderResponse> bean = JSON.parseObject(response, new TypeReference<BaseResponseBean<TopOrderResponse>>() {});
          if (bean == null || bean.getCode() != 200 || bean.getData() == null) {
            return;
          }
          Log.d(TAG, "getOrderHint .... bean.getData().getToConfirmCount() = " +bean.getData().getToConfirmCount()+
              ", getToPayCount = "+bean.getData().getToPayCount());
          if ((bean.getData().getToConfirmCount() > 0 || bean.getData().getToPayCount() > 0) && orderFragment != null) {
            // The fragment's tab mark is set from a runnable posted to the main thread, because it
            // touches views.
            AsyncHandler.getInstance().runOnMainThread(new Runnable() {
              @Override public void run() {
                if (bean.getData().getToConfirmCount() > 0) {
                  orderFragment.setTabMarked(0, true);
                }
              }
            });
          }
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }

      @Override public void onFailure(okhttp3.Call call) {

      }
    });
  }

  /**
   * Fire-and-forget: the reply is only logged, and a failure is ignored. The local logout in
   * showLogoutDialog goes ahead either way.
   */
  private void requestLogout() {
    String url = EntryConfig.getTermApiUrl() + "/api/user/logout";
    JSONObject object = new JSONObject();
    object.put("userId", AppConfig.userId);
    object.put("tid", AppConfig.appKey);
    object.put("token", AppConfig.token);
    Log.d(TAG, "logout userId: " + AppConfig.userId);
    HttpManager.getInstance().postJson(url, object.toJSONString(), new HttpCallback() {
      @Override public void onResponse(okhttp3.Call call, String response) {
        try {
          Logger.logDebug(TAG, "/api/user/logout :" +response);
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }

      @Override public void onFailure(okhttp3.Call call) {

      }
    });
  }

  /**
   * Builds and sends the page-create log with pageflag 0. The report is sent on a worker thread.
   * Any parse error in the config ids or the page name throws before that, and it is caught, so
   * the log is skipped without affecting onCreate.
   */
  private void logPageCreate() {
    try {
      pageSession = DeviceUtils.currentTimeMillis();
      PageCreateLogBean createLogBean = new PageCreateLogBean();
      createLogBean.setPagesession(pageSession);
      createLogBean.setPageflag(0);
      createLogBean.setEpgid(Long.parseLong(AppConfig.buildNumber));
      createLogBean.setPackageid(Long.parseLong(AppConfig.channelId));
      createLogBean.setPageid(Long.parseLong(AppIdConfig.getUserPageId()));
      createLogBean.setPagetype(Integer.parseInt(getPageName()));
      createLogBean.setLocalid(DeviceUtils.currentTimeMillis());
      final String json = JSON.toJSONString(createLogBean);
      AsyncHandler.getInstance().runOnWorkerThread(new Runnable() {
        @Override
        public void run() {
          LogReporter.reportPageJumpLog(0, json);
        }
      });
    } catch (Throwable ignored) {
    }
  }

  /**
   * Mirrors logPageCreate with pageflag 1 and the same pageSession, so the two entries can be
   * paired. Errors are swallowed in the same way.
   */
  private void logPageDestroy() {
    try {
      PageDestoryLogBean pageDestoryLogBean = new PageDestoryLogBean();
      pageDestoryLogBean.setPagesession(pageSession);
      pageDestoryLogBean.setPageflag(1);
      pageDestoryLogBean.setEpgid(Long.parseLong(AppConfig.buildNumber));
      pageDestoryLogBean.setPackageid(Long.parseLong(AppConfig.channelId));
      pageDestoryLogBean.setPageid(Long.parseLong(AppIdConfig.getUserPageId()));
      pageDestoryLogBean.setPagetype(Integer.parseInt(getPageName()));
      pageDestoryLogBean.setLocalid(DeviceUtils.currentTimeMillis());
      final String json = JSON.toJSONString(pageDestoryLogBean);
      AsyncHandler.getInstance().runOnWorkerThread(new Runnable() {
        @Override
        public void run() {
          LogReporter.reportPageJumpLog(1, json);
        }
      });
    } catch (Throwable ignored) {
    }
  }


  @Override
  public void onPointerCaptureChanged(boolean hasCapture) {
    super.onPointerCaptureChanged(hasCapture);
  }

  @Override
  public void onLoadStart() {
    super.onLoadStart();
  }

  @Override
  public void onLoadComplete() {
    super.onLoadComplete();
  }

  @Override
  public void onComponentLoadStart(Component component) {
    super.onComponentLoadStart(component);
  }

  @Override
  public void onComponentLoadComplete(Component component) {
    super.onComponentLoadComplete(component);
  }

  /**
   * Parsed with Integer.parseInt as the pagetype of both page logs, so it must stay a numeric
   * string, or those logs are skipped.
   */
  @Override protected String getPageName() {
    return "202";
  }
}
