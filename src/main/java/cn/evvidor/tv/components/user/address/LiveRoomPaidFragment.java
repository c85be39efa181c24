/*
 * Shows the rooms a user has bought as a focusable TV grid with a count label, or an empty-state
 * message when there are none. Once the views are bound in onViewCreated, reloadRooms posts a JSON
 * request carrying the app's user id, app key and token. The response callback parses the page and
 * hands every view change to the main thread through AsyncHandler. A null body, an empty list, a
 * parse error and a failed request all end in the same empty state. The data and edit-mode hooks
 * from DataCallback.DetailCallback do nothing here, and only a right d-pad press is handled.
 */
package cn.evvidor.tv.components.user.address;

import android.os.Bundle;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.evvidor.core.common.AsyncHandler;
import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.http.HttpCallback;
import cn.evvidor.core.common.http.HttpManager;
import cn.evvidor.core.common.widgets.CImageView;
import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.core.common.widgets.CTextView;
import cn.evvidor.core.common.widgets.tvrecyclerview.TwoWayLayoutManager;
import cn.evvidor.entry.EntryConfig;
import cn.evvidor.entry.VodRoomBean;
import cn.evvidor.entry.VodRoomBeanPage;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.user.adapter.LiveRoomPaidAdapter;
import cn.evvidor.tv.components.user.holder.WrapCarouselGridLayoutManager;
import cn.evvidor.tv.components.user.widget.DataCallback;
import cn.evvidor.tv.components.user.widget.UserCTvRecyclerView;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.entity.BaseResponseBean;
import cn.evvidor.tv.entity.DetailContentBean;
import cn.evvidor.core.common.focus.Logger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

import okhttp3.Call;

public class LiveRoomPaidFragment extends Fragment implements DataCallback.DetailCallback {

    private static final String TAG = "LiveRoomPaidFragment";
    private CRelativeLayout emptyLayout;
    private CTextView emptyTipView;
    /**
     * Empty-state message read from resources in onCreate; showEmptyState copies it into
     * emptyTipView each time it runs.
     */
    private String emptyTip;
    private UserCTvRecyclerView recyclerView;
    private RelativeLayout recyclerViewParent;
    ImageView loadingView;
    Animation loadingAnimation;
    /**
     * Passed to loadRooms by reloadRooms, but the request itself carries its own fixed size of
     * 100.
     */
    private final int pageSize = 35;
    private LiveRoomPaidAdapter adapter;
    private CTextView paidCountView;
    private CImageView emptyImage;
    private String mediaIdKey;
    private String roomCollectFlag;
    private String detailCollectKey;

    /**
     * Network callbacks call this rather than showEmptyState, so that the view changes happen on
     * the main thread.
     */
    private void showEmptyOnMainThread() {
        AsyncHandler.getInstance().runOnMainThread(() -> {
            showEmptyState();
        });
    }

    /**
     * Hides the grid, its parent and the count label, and shows the empty layout with emptyTip; it
     * must run on the main thread.
     */
    private void showEmptyState() {
        recyclerView.setVisibility(View.GONE);
        recyclerViewParent.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyTipView.setText(emptyTip);
        paidCountView.setVisibility(View.GONE);
    }

    /**
     * Stores the given name under "name" in the arguments; nothing in this fragment reads that
     * argument back.
     */
    public static LiveRoomPaidFragment newInstance(String name) {
        LiveRoomPaidFragment fragment = new LiveRoomPaidFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomCollectFlag = "flag_room_collect";
        detailCollectKey = "detailCollect";
        mediaIdKey = "mediaid";
        // Set here, before any view exists, so emptyTip is ready by the time a response can
        // trigger the empty state.
        emptyTip = getString(R.string.empty_str_vod_paid);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_vod_paid, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyLayout = view.findViewById(R.id.rl_empty);
        emptyImage = view.findViewById(R.id.empty);
        emptyTipView = view.findViewById(R.id.tv_emptytip);
        paidCountView = view.findViewById(R.id.left_top_tv_content);
        recyclerViewParent = view.findViewById(R.id.recyclerview_parent);
        recyclerView = view.findViewById(R.id.recyclerview);
        loadingView = view.findViewById(R.id.my_loading);
        // The loading animation runs at an even pace because of the linear interpolator, and one
        // cycle lasts 5000 ms.
        loadingAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.img);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation.setInterpolator(lin);
        loadingAnimation.setDuration(5000);

        recyclerView.setHasFixedSize(true);
        recyclerView.setSelectFirstVisiblePosition(false);
        recyclerView.setSelectedItemAtCentered(true);
        // A null item animator turns off change animations, so replacing all rooms redraws at
        // once.
        recyclerView.setItemAnimator(null);
        // Vertical grid built with the values 3 and 2; spacing is 42 design units in both
        // directions, converted to pixels by ScreenAdapter.
        WrapCarouselGridLayoutManager layoutManager = new WrapCarouselGridLayoutManager(
                TwoWayLayoutManager.Orientation.VERTICAL, 3, 2);
        recyclerView.setLayoutManager(layoutManager);
        int pageMargin = ScreenAdapter.toPx(42);
        recyclerView.setItemSpacing(pageMargin, ScreenAdapter.toPx(42));
        adapter = new LiveRoomPaidAdapter(requireContext());
        // Stable ids make RecyclerView match items by id across data changes, which relies on the
        // adapter's getItemId.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        // Loading starts as soon as the views exist, and the screen changes only when the response
        // arrives.
        reloadRooms();
    }

    /**
     * No-op: this fragment fills its adapter only from the loadRooms response.
     */
    @Override
    public void onDataLoaded(List<DetailContentBean> dataList) {

    }

    @Override
    public void onEditModeChanged(boolean editMode) {

    }

    @Override
    public boolean onTvKey(int direction, int keyCode, KeyEvent event) {
        // A right key-down moves the selection to the first visible item and consumes the event;
        // any other key or action returns false so the caller handles it. Example: with items 6 to
        // 11 on screen, right selects item 6.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            int focusedItemPosition = recyclerView.getFirstVisiblePosition();
            recyclerView.setSelection(focusedItemPosition);
            return true;
        }
        return false;
    }

    /**
     * No-op; a refresh is done by calling reloadRooms instead.
     */
    @Override
    public void reload() {
    }


    /**
     * pageIndex and pageSize are not put into the request, which always asks for page 1 with up to
     * 100 rooms.
     */
    public void loadRooms(final int pageIndex, int pageSize) {
        //查询用户账号下，已购买的所有直播间
        String url = EntryConfig.getTermApiUrl() + "/api/user/content/page";
        JSONObject params = new JSONObject();
        params.put("userId", AppConfig.userId);
        params.put("tid", AppConfig.appKey);
        params.put("token", AppConfig.token);
        params.put("pageNum", 1);
        params.put("pageSize", 100);

        // the token is left out of the log
        JSONObject logParams = (JSONObject) params.clone();
        logParams.remove("token");
        Log.d(TAG, logParams.toJSONString());
        HttpManager.getInstance().postJson(url, params.toJSONString(), new
                HttpCallback() {
                    @Override
                    public void onResponse(Call call, String json) {
                        Logger.logDebug(TAG, url + json);
                        try {
                            // A null body is treated like a list with no rooms.
                            if (json == null) {
                                showEmptyOnMainThread();
                                return;
                            }
                            // The anonymous TypeReference keeps the nested generic type, so
                            // fastjson builds VodRoomBean items instead of plain maps.
                            BaseResponseBean<VodRoomBeanPage<VodRoomBean>> responseInfo = JSON.parseObject(json, new TypeReference<BaseResponseBean<VodRoomBeanPage<VodRoomBean>>>() {
                            });
                            // Success needs every level present and at least one room; a null
                            // response, null data, a null list or zero rooms all fall through to
                            // the empty state.
                            if (responseInfo != null && responseInfo.getData() != null && responseInfo.getData().getContents() != null
                                    && responseInfo.getData().getContents().size() > 0) {
                                // The label shows the number of rooms in this response. For
                                // example, 3 rooms gives "已购买直播间（3）". The rooms replace what
                                // the adapter holds.
                                AsyncHandler.getInstance().runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        paidCountView.setText("已购买直播间（" + responseInfo.getData().getContents().size() + "）");
                                        recyclerViewParent.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.VISIBLE);
                                        emptyLayout.setVisibility(View.GONE);
                                        adapter.setVodRooms(responseInfo.getData().getContents());
                                        paidCountView.setVisibility(View.VISIBLE);
                                    }
                                });

                            } else {
                                showEmptyOnMainThread();
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            showEmptyOnMainThread();
                        }
                    }

                    @Override
                    public void onFailure(Call call) {
                        // Every request failure is logged as an auth error whatever its cause, and
                        // the screen switches to the empty state.
                        Logger.logError(TAG, "auth error :");
                        showEmptyOnMainThread();
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Public refresh entry; it passes page 0 and the pageSize field, and loadRooms leaves both out
     * of the request.
     */
    public void reloadRooms() {
        loadRooms(0, pageSize);
    }
}
