/*
 * Shows the user's receiving addresses in a vertical TV list with a QR code beside it, and lets a
 * click confirm one address. onViewCreated wires up the list and then calls loadData. When
 * AppInitializer.jniReady is set, loadData posts the address-list request and builds the QR bitmap
 * on background schedulers. HTTP callbacks refill the shared addressList and post a message to
 * handler, whose callback pushes that list into the adapter and re-syncs the empty view.
 * Confirming an address posts to the confirm endpoint and, on code 200, reloads the first page,
 * which replaces the adapter contents.
 */
package cn.evvidor.tv.components.user.address;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.http.HttpCallback;
import cn.evvidor.core.common.http.HttpManager;
import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.core.common.widgets.tvrecyclerview.TwoWayLayoutManager;
import cn.evvidor.entry.AddressInfoBean;
import cn.evvidor.entry.EntryConfig;
import cn.evvidor.tv.AppInitializer;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.user.adapter.AddressAdapter;
import cn.evvidor.tv.components.user.holder.WrapContentGridLayoutManager;
import cn.evvidor.tv.components.user.widget.DataCallback;
import cn.evvidor.tv.components.user.widget.UserCTvRecyclerView;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.entity.BaseResponseBean;
import cn.evvidor.tv.entity.DetailContentBean;
import cn.evvidor.tv.utils.QrCodeUtils;
import cn.evvidor.core.common.focus.Logger;
import cn.braletor.terminalsdk.base.utils.DimenUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class ReceivingAddressFragment extends Fragment implements DataCallback.DetailCallback {

    private final static String TAG = "AddressInfoFragment";
    private UserCTvRecyclerView recyclerView;
    CRelativeLayout emptyView;
    private RelativeLayout recyclerParent;
    private AddressAdapter adapter;
    /**
     * Holds the latest page from the list endpoint. Each successful response clears and refills
     * it, and the handler then copies it into the adapter, so item clicks index into this list
     * rather than into the adapter.
     */
    private List<AddressInfoBean> addressList;
    ImageView loadingImage;
    ImageView qrcodeImage;
    Animation loadingAnimation;
    /**
     * Passed as the limit to loadAddressList, whose request body carries only userId, tid and
     * token.
     */
    private final int pageSize = 35;

    //handler
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case OrderMessageCodes.MSG_AUTH_ERROR:
                        Log.d(TAG, "Handler handleMessage 2000");
                        break;
                    case OrderMessageCodes.MSG_LIST_UPDATED: // append the loaded list
                        Log.d(TAG, "Handler handleMessage 2001");
                        if (addressList != null) {
                            adapter.appendItems(addressList);
                        }
                        break;
                    case OrderMessageCodes.MSG_REFRESH_DONE: // replace the list after the first page
                        Log.d(TAG, "Handler handleMessage 2003");
                        // Records whether a row held focus before the swap. Only then is the
                        // selection moved back to row 0, and the move is posted so it runs after
                        // the new items are laid out.
                        View view = recyclerView.getFocusedChild();
                        adapter.replaceItems(addressList);
                        if (view != null && adapter.getItemCount() > 0) {
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.setSelection(0);
                                }
                            });
                        }
                        break;
                    case 2004:
                        Log.d(TAG, "Handler handleMessage 2004");
                        if (addressList != null) {
                            addressList.addAll(addressList);
                            adapter.appendItems(addressList);
                        }
                        break;
                    case 2005: // keep the selection after an item was removed
                        Log.d(TAG, "Handler handleMessage 2005");
                        // arg1 is the removed position. If it equals the new item count, the
                        // removed row was the last one, so the selection steps back by one: with 5
                        // items and position 4 removed, the count is 4, which equals 4, and row 3
                        // is selected. Any other position leaves the selection alone.
                        final int position = msg.arg1;
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (adapter.getItemCount() >= 1 && adapter.getItemCount() == position) {
                                        recyclerView.setSelection(position - 1);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        updateEmptyState();
                        break;
                }
                // Runs after every message, including MSG_AUTH_ERROR and unmatched codes, so the
                // empty view always follows the adapter count.
                updateEmptyState();
            }
            return false;
        }
    });


    public static ReceivingAddressFragment newInstance() {
        return new ReceivingAddressFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only missing arguments or an empty "name" value are logged. "name" defaults to
        // "flag_room_collect", and neither branch changes any state.
        Bundle bundle = getArguments();
        if (bundle == null) {
            Logger.logError("start HistoryFragment params is invalid.");
            return;
        }

        String category = bundle.getString("name", "flag_room_collect");
        if (!TextUtils.isEmpty(category)) {
            if (category.equals("flag_room_collect")) {
            } else if (category.equals("flag_history")) {
            }
        } else {
            Logger.logError("start HistoryFragment params is invalid.");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_address, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = view.findViewById(R.id.rl_empty);
        recyclerParent = view.findViewById(R.id.recyclerview_parent);
        recyclerView = view.findViewById(R.id.recyclerview);
        loadingImage = view.findViewById(R.id.my_loading);
        qrcodeImage = view.findViewById(R.id.iv_qrcode);
        // The loading animation is given a linear 5000 ms cycle.
        loadingAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.img);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation.setInterpolator(lin);
        loadingAnimation.setDuration(5000);

        recyclerView.setHasFixedSize(true);
        recyclerView.setSelectFirstVisiblePosition(false);
        recyclerView.setSelectedItemAtCentered(true);
        recyclerView.setItemAnimator(null);
        // One-column vertical grid. With the item animator off and stable ids on, refreshed rows
        // are not animated.
        TwoWayLayoutManager twoWayLayoutManager = new WrapContentGridLayoutManager(TwoWayLayoutManager.Orientation.VERTICAL, 1, 1);
        recyclerView.setLayoutManager(twoWayLayoutManager);
        recyclerView.setItemSpacing(ScreenAdapter.toPx(30), ScreenAdapter.toPx(0));
        adapter = new AddressAdapter(requireContext());
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        adapter.setAddressListener(new AddressAdapter.OnAddressClickListener() {
            @Override
            public void onAddressSelected(AddressInfoBean item, int position) {

            }
        });
        adapter.setItemClickListener(new AddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                // Guards against clicks that arrive before the first response fills addressList.
                // The position is used as an index into that list, which mirrors the adapter after
                // a refresh.
                if (addressList.size() > 0) {
                    confirmAddress(addressList.get(position).getId());
                }
            }
        });
        // The list is created just before loadData, so the HTTP callback always has a list to
        // clear and fill.
        addressList = new ArrayList<>();
        loadData();
    }

    /**
     * Shows the list views only while the adapter holds at least one item, and the empty view
     * otherwise. It reads the adapter rather than addressList, so it reflects what is actually
     * displayed.
     */
    private void updateEmptyState() {
        if (adapter.getItemCount() <= 0) {
            recyclerView.setVisibility(View.GONE);
            recyclerParent.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerParent.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEditModeChanged(boolean editMode) {
        adapter.setEditMode(editMode, recyclerView);
    }

    @Override
    public boolean onTvKey(int direction, int keyCode, KeyEvent event) {
        // Only the key-down of DPAD right is consumed, and it moves the selection to the first
        // visible row. Every other key returns false, so the caller keeps handling it.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            recyclerView.setSelection(recyclerView.getFirstVisiblePosition());
            return true;
        }
        return false;
    }

    @Override
    public void reload() {
        // Posts code 2002 to handler. Whatever case it reaches, handleMessage ends by re-syncing
        // the empty view.
        handler.sendEmptyMessage(2002);
    }

    @Override
    public void onDataLoaded(List<DetailContentBean> detailContentBeans) {
        // The passed beans are ignored, and the current addressList is appended to the adapter
        // again.
        adapter.appendItems(addressList);
    }

    /**
     * Sends the chosen address id with the user id, app key and token as a JSON POST. Only a
     * parsed response with code 200 triggers loadAddressList(0, pageSize), which replaces the
     * adapter contents. Failures and other codes are only logged.
     */
    public void confirmAddress(int id) {
        String url = EntryConfig.getTermApiUrl() + "/api/user/address/confirm";
        JSONObject body = new JSONObject();
        body.put("userId", AppConfig.userId);
        body.put("tid", AppConfig.appKey);
        body.put("token", AppConfig.token);
        body.put("id", id);
        Log.d(TAG, url);
        HttpManager.getInstance().postJson(url, body.toJSONString(), new HttpCallback() {
            @Override
            public void onResponse(okhttp3.Call call, String response) {
                Logger.logDebug(TAG, "/api/user/address/confirm :" + response);
                try {
                    BaseResponseBean<List<AddressInfoBean>> bean = JSON.parseObject(response, new TypeReference<BaseResponseBean<List<AddressInfoBean>>>() {
                    });
                    if (bean != null && bean.getCode() == 200) {
                        loadAddressList(0, pageSize);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(okhttp3.Call call) {
                Logger.logError(TAG, "auth error :");

            }
        });
    }

    /**
     * The offset only chooses the handler message: 0 replaces the adapter contents
     * (MSG_REFRESH_DONE), anything else appends (MSG_LIST_UPDATED).
     */
    public void loadAddressList(int offset, int limit) {
        String url = EntryConfig.getTermApiUrl() + "/api/user/address/list";
        JSONObject body = new JSONObject();
        body.put("userId", AppConfig.userId);
        body.put("tid", AppConfig.appKey);
        body.put("token", AppConfig.token);
        Log.d(TAG, url);
        HttpManager.getInstance().postJson(url, body.toJSONString(), new HttpCallback() {
            @Override
            public void onResponse(okhttp3.Call call, String response) {
                Logger.logDebug(TAG, "/api/user/address/list onSuccess :" + response);
                try {
                    BaseResponseBean<List<AddressInfoBean>> bean = JSON.parseObject(response, new TypeReference<BaseResponseBean<List<AddressInfoBean>>>() {
                    });
                    // A response without data leaves addressList and the adapter untouched.
                    // Clearing and refilling the shared list before sending the message means the
                    // handler sees the whole new page.
                    if (bean != null && bean.getData() != null) {
                        addressList.clear();
                        addressList.addAll(bean.getData());
                        handler.sendEmptyMessage(offset == 0 ? OrderMessageCodes.MSG_REFRESH_DONE : OrderMessageCodes.MSG_LIST_UPDATED);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(okhttp3.Call call) {
                Logger.logError(TAG, "auth error :");
            }
        });
    }

    /**
     * Without jniReady, only a toast is shown and no QR is built. Otherwise the authorize URL,
     * carrying the app key and token, is emitted once on the io scheduler, turned into a bitmap on
     * the computation scheduler and set on the main thread.
     */
    private void loadQrCode() {
        if (!AppInitializer.jniReady) {
            Toast.makeText(getContext(), "未登录，展示收货地址", Toast.LENGTH_SHORT).show();
            return;
        }
        String url = EntryConfig.getWxApiUrl() + "/api/wx/authorize" + AppInitializer.ADDRESS_PATH + "tid=" + AppConfig.appKey + "&" + AppInitializer.ACCESS_TOKEN_KEY + AppInitializer.KEY_VALUE_SEPARATOR + AppConfig.token;
        Log.d(TAG, "addressUrl created");

        Observable.create((ObservableOnSubscribe<String>) e -> emitUrl(url, e))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .map(qrUrl -> createQrBitmap(qrUrl))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((io.reactivex.functions.Consumer<Bitmap>) bm -> showQrCode(bm)); //view subscribe
    }

    /**
     * Emits the URL through onNext only and never signals completion.
     */
    private static void emitUrl(String url, ObservableEmitter e) throws Exception {
        e.onNext(url);//emit onNext send msg
    }

    private static Bitmap createQrBitmap(String qrUrl) throws Exception {
        // Both sides use the same scaled width, so the QR bitmap is square.
        return QrCodeUtils.createQrBitmap(qrUrl, DimenUtils.scaleWidthDefault(465), DimenUtils.scaleWidthDefault(465));
    }

    private void showQrCode(Bitmap bm) throws Exception {//show QR image
        // The subscriber may run while qrcodeImage is not bound, and in that case the bitmap is
        // simply dropped.
        if (qrcodeImage != null) {
            qrcodeImage.setImageBitmap(bm);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (adapter != null && adapter.getItemCount() > 0) {//当前页面不可见时的处理
            }
        }
    }

    /**
     * Needs recyclerView and emptyView already found, because the not-ready branch toggles them
     * directly instead of calling updateEmptyState.
     */
    public void loadData() {
        if (AppInitializer.jniReady) {
            loadAddressList(0, pageSize);
            loadQrCode();
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
