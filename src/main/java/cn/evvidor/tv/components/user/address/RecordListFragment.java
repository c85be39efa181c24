/*
 * Shows a paged grid of saved records, either the collection or the history list depending on the
 * flag passed to newInstance, and lets the user delete single items or all of them. onCreate turns
 * the flag into the query action, id key and display strings, and onViewCreated builds the grid
 * and adapter and requests the first page. loadData sends an asynchronous request whose result is
 * parsed into the shared contentBean field, and only a message to handler then applies it to the
 * adapter on the handler's looper. After each message updateEmptyState switches between the grid
 * and the empty view and sets the top-left bar from isEditMode. Item clicks send a delete request
 * and schedule a focus correction through the same handler.
 */
package cn.evvidor.tv.components.user.address;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.widgets.CButton;
import cn.evvidor.core.common.widgets.CImageView;
import cn.evvidor.core.common.widgets.CRelativeLayout;
import cn.evvidor.core.common.widgets.CTextView;
import cn.evvidor.core.common.widgets.tvrecyclerview.TwoWayLayoutManager;
import cn.evvidor.kaibo.jni.HttpRequest;
import cn.evvidor.kaibo.jni.HttpResponseListener;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.user.adapter.DetailContentAdapter;
import cn.evvidor.tv.components.user.bean.DetailContentListBean;
import cn.evvidor.tv.components.user.holder.WrapCarouselGridLayoutManager;
import cn.evvidor.tv.components.user.widget.DataCallback;
import cn.evvidor.tv.components.user.widget.UserCTvRecyclerView;
import cn.evvidor.tv.entity.DetailContentBean;
import cn.evvidor.tv.ui.user.UserTVActivity;
import cn.evvidor.core.common.focus.Logger;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class RecordListFragment extends Fragment implements DataCallback.DetailCallback {
    ImageView loadingImage;
    Animation loadingAnimation;

    private static final String TAG = "LiveRoomCollectFragment";
    private CImageView emptyImage;
    private CTextView emptyTextView;
    private UserCTvRecyclerView recyclerView;
    private DetailContentListBean contentBean;
    private DetailContentAdapter adapter;
    private List<DetailContentBean> dataList;
    private RelativeLayout recyclerParent;
    private CRelativeLayout emptyLayout;
    private LinearLayout topLeftContainer;
    private CTextView topLeftContent;
    private CButton cancelAllButton;
    private String emptyText;
    private String topLeftText;
    private String hintText;
    private String flag;
    private String queryAction;
    private String deleteAction;
    private String idKey;
    /**
     * STATE_REQUEST_NODATA has no case of its own, so it falls to default and only
     * updateEmptyState runs.
     */
    private static final int STATE_REQUEST_NODATA = 2000;
    private static final int STATE_REQUEST_APPEND = 2001;
    private static final int STATE_REQUEST_DELETE_ALL = 2002;
    private static final int STATE_REQUEST_LOAD_FIRST_PAGE = 2003;
    private static final int STATE_REQUEST_LOAD_NEXT_PAGE = 2004;
    private static final int STATE_UPDATE_FOCUS_POS = 2005;
    /**
     * loadFirstPage asks for 35 records starting at index 0.
     */
    private final int pageSize = 35;
    /**
     * Chooses the top-left text: topLeftText with the cancel-all button in edit mode, otherwise
     * hintText without it.
     */
    private Boolean isEditMode = false;

    /**
     * Created without a Looper, so it runs on the looper of the thread that constructs the
     * fragment. Cases read contentBean at the time the message is handled, not at the time the
     * response arrived.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case STATE_REQUEST_APPEND: {
                        // Appends to the adapter only; dataList is not updated in this case.
                        if (contentBean.getVideoCollectList() != null) {
                            adapter.appendItems(contentBean.getVideoCollectList());
                        }
                        break;
                    }
                    case STATE_REQUEST_LOAD_FIRST_PAGE: {
                        // The focused child is captured before the items are replaced. Selection
                        // jumps back to 0 only when the grid held focus and there is at least one
                        // item, and it is posted so it runs after the new items are laid out.
                        View oldFocusView = recyclerView.getFocusedChild();
                        if (contentBean.getVideoCollectList() != null) {
                            adapter.replaceItems(contentBean.getVideoCollectList());
                        } else {
                            adapter.clearItems();
                        }
                        if (oldFocusView != null && adapter.getItemCount() > 0) {
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.setSelection(0);
                                }
                            });
                        }
                        break;
                    }
                    case STATE_REQUEST_LOAD_NEXT_PAGE: {
                        if (contentBean.getVideoCollectList() != null) {
                            dataList.addAll(contentBean.getVideoCollectList());
                            adapter.appendItems(contentBean.getVideoCollectList());
                        }
                        break;

                    }
                    case STATE_REQUEST_DELETE_ALL: {
                        // The server request is sent with deleteAll true and an empty id, and the
                        // local list is cleared right away without waiting for the response.
                        deleteItem(true, "");
                        adapter.clearItems();
                        dataList.clear();
                        break;
                    }
                    case STATE_UPDATE_FOCUS_POS : {
                        // arg1 is the clicked position. Selection moves to pos - 1 only when the
                        // item count equals pos: with 4 items and pos 4 it selects index 3, and
                        // with 6 items and pos 4 it does nothing.
                        final int pos = msg.arg1;
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (adapter.getItemCount() >= 1 && adapter.getItemCount() == pos) {
                                        recyclerView.setSelection(pos - 1);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        updateEmptyState();
                        break;
                    }
                    default: {
                        break;
                    }
                }
                // Runs after every message, including NODATA and unknown codes, so the empty view
                // always matches the adapter's count.
                updateEmptyState();
            }
            // Returning false lets the Handler go on to its own handleMessage, which is not
            // overridden here.
            return false;
        }
    });

    /**
     * An item count of zero or less hides both the grid and its parent, shows the empty layout and
     * hides the top-left bar. emptyText is reapplied each time and stays null when onCreate
     * matched neither flag.
     */
    private void updateEmptyState() {
        if (adapter.getItemCount() <= 0) {
            recyclerView.setVisibility(View.GONE);
            recyclerParent.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            setTopLeftBar(false, "", false);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerParent.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            if (isEditMode) {
                setTopLeftBar(true, topLeftText, true);
            } else {
                setTopLeftBar(true, hintText, false);
            }
        }
        emptyTextView.setText(emptyText);
    }

    /**
     * The flag is passed under the key "name". onCreate reads it back and uses "flag_room_collect"
     * when the key is absent.
     */
    public static RecordListFragment newInstance(String flag) {
        RecordListFragment fragment = new RecordListFragment();
        Bundle args = new Bundle();
        args.putString("name", flag);
        fragment.setArguments(args);
        return fragment;
    }

    public RecordListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            Logger.logError("start HistoryFragment params is invalid.");
            return;
        }
        // Bundle.getString returns the default when the key is missing or maps to null. An empty
        // string is returned as is and is caught by the next check.
        String flag = bundle.getString("name", "flag_room_collect");

        if (TextUtils.isEmpty(flag)) {
            Logger.logError("start HistoryFragment params is invalid.");
            return;
        }
        // Only "flag_room_collect" and "flag_history" are matched. Any other value leaves
        // queryAction, idKey and the display strings null, and loadData and updateEmptyState then
        // use those nulls.
        if (flag.equals("flag_room_collect")) {
            deleteAction = "deleteLocalRecord";
            this.flag = "flag_room_collect";
            queryAction = "detailCollect";
            idKey = "mediaid";
            emptyText = getString(R.string.empty_str_collect);
            hintText = getString(R.string.top_left_conent_hint_collect);
            topLeftText = getString(R.string.top_left_conent);
        } else if (flag.equals("flag_history")) {
            deleteAction = "deleteLocalCollect";
            this.flag = "flag_history";
            queryAction = "detailLocalRecord";
            idKey = "mediaid";
            emptyText = getString(R.string.empty_str_history);
            hintText = getString(R.string.top_left_conent_hint_history);
            topLeftText = getString(R.string.top_left_conent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_special, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyLayout = (CRelativeLayout) view.findViewById(R.id.rl_empty);
        emptyImage = (CImageView) view.findViewById(R.id.empty);
        emptyTextView = (CTextView) view.findViewById(R.id.tv_emptytip);

        topLeftContainer = view.findViewById(R.id.left_top_parent);
        topLeftContent = view.findViewById(R.id.left_top_tv_content);
        cancelAllButton = view.findViewById(R.id.left_top_btn_cancel_all);
        // The cast requires the host activity to be a UserTVActivity; under any other host the
        // click throws ClassCastException.
        cancelAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UserTVActivity) getActivity()).showCancelAllDialog();
            }
        });

        recyclerParent = view.findViewById(R.id.recyclerview_parent);
        recyclerView = (UserCTvRecyclerView) view.findViewById(R.id.recyclerview);

        loadingImage = (ImageView) view.findViewById(R.id.my_loading);
        // The loading animation is given a linear interpolator and a 5000 ms duration here but is
        // not started in this method.
        loadingAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.img);
        LinearInterpolator interpolator = new LinearInterpolator();
        loadingAnimation.setInterpolator(interpolator);
        loadingAnimation.setDuration(5000);

        recyclerView.setHasFixedSize(true);
        recyclerView.setSelectFirstVisiblePosition(false);
        recyclerView.setSelectedItemAtCentered(true);
        recyclerView.setItemAnimator(null);
        WrapCarouselGridLayoutManager carouselLayoutManager = new WrapCarouselGridLayoutManager(
            TwoWayLayoutManager.Orientation.VERTICAL, 3, 2);
        recyclerView.setLayoutManager(carouselLayoutManager);
        // The same spacing is used for rows and columns.
        final int rowSpacing = ScreenAdapter.toPx(42);
        final int colSpacing = ScreenAdapter.toPx(42);
        recyclerView.setItemSpacing(colSpacing, rowSpacing);
        // flag was set in onCreate, which always runs before onViewCreated.
        adapter = new DetailContentAdapter(getActivity(),flag);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new DetailContentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DetailContentBean bean, int pos) {
                // Sends the delete request for this item's media id; the adapter itself is not
                // changed here.
                deleteItem(false, bean.getMediaid());
                updateEmptyState();
                int delay = 0;
                // The focus fix runs at once when the count equals pos and is at least 1 (the case
                // where STATE_UPDATE_FOCUS_POS moves selection), otherwise after 150 ms.
                if (adapter.getItemCount() < 1 || adapter.getItemCount() != pos) {
                    delay = 150;
                }
                Message msg = Message.obtain();
                msg.what = STATE_UPDATE_FOCUS_POS;
                msg.arg1 = pos;
                handler.sendMessageDelayed(msg, delay);
            }
        });
        dataList = new ArrayList<DetailContentBean>();
        // The request is made only after the views and adapter exist, because every handler case
        // uses them.
        loadFirstPage();
    }

    /**
     * The text view is always made visible; the container's visibility alone decides whether the
     * bar shows.
     */
    public void setTopLeftBar(boolean visible, String content, boolean showDeleteAll) {
        topLeftContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        topLeftContent.setText(content);
        topLeftContent.setVisibility(View.VISIBLE);
        cancelAllButton.setVisibility(showDeleteAll ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onEditModeChanged(boolean editMode) {
        isEditMode = editMode;
        // The bar set here can be overridden immediately by updateEmptyState, which hides it when
        // the list is empty.
        if (editMode) {
            setTopLeftBar(true, topLeftText, true);
        } else {
            setTopLeftBar(true, hintText, false);
        }
        adapter.setEditMode(editMode, recyclerView);
        updateEmptyState();
    }

    @Override
    public boolean onTvKey(int direction, int keyCode, KeyEvent event) {

        // Only a right-key press is consumed; it moves selection to the first visible item. The
        // key release and every other key return false.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            recyclerView.setSelection(recyclerView.getFirstVisiblePosition());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void reload() {
        // Clears the list on the server and locally through the delete-all message; no new page is
        // requested.
        handler.sendEmptyMessage(STATE_REQUEST_DELETE_ALL);
    }

    @Override
    public void onDataLoaded(List<DetailContentBean> dataList) {
        // Items go straight to the adapter; dataList is not updated.
        adapter.appendItems(dataList);
    }

    /**
     * startIndex decides how the result is applied: 0 replaces the list through
     * STATE_REQUEST_LOAD_FIRST_PAGE, and any other value appends through STATE_REQUEST_APPEND, so
     * loadData(35, 35) adds the second page. A null body, a null list or an error sends NODATA,
     * which only refreshes the empty state.
     */
    public void loadData(final int startIndex, final int pageSize) {
        HttpRequest.getInstance().excute("getLocalDataList", queryAction, idKey, startIndex, pageSize, new HttpResponseListener() {
            @Override
            public void onSuccess(String data) {
                Log.d(TAG, "response11 = " + data);
                Log.d(TAG, "response22 = " + data);
                if (data == null) {
                    handler.sendEmptyMessage(STATE_REQUEST_NODATA);
                    return;
                }
                // contentBean is written here and read later when the handler message runs.
                contentBean = JSON.parseObject(data, DetailContentListBean.class);
                if (contentBean.getVideoCollectList() == null) {
                    handler.sendEmptyMessage(STATE_REQUEST_NODATA);
                    return;
                }
                int what = startIndex == 0 ? STATE_REQUEST_LOAD_FIRST_PAGE :STATE_REQUEST_APPEND;
                handler.sendEmptyMessage(what);
            }

            @Override
            public void onError(String error) {
                Log.d(TAG, "error = " + error);
                handler.sendEmptyMessage(STATE_REQUEST_NODATA);
            }
        });
    }

    /**
     * Results of the request are ignored, and no local list or adapter changes are made here.
     */
    public void deleteItem(Boolean deleteAll, String id) {
        // A null or empty id sends no request, except for delete-all.
        if (deleteAll || (id != null && !id.equals(""))) {
            HttpRequest.getInstance().excute("deleteLocalData", queryAction, idKey, deleteAll, id, new HttpResponseListener() {
                @Override
                public void onSuccess(String data) {
                }

                @Override
                public void onError(String error) {
                }
            });
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (adapter != null) {
                adapter.getItemCount();
            }
        }
    }

    public void loadFirstPage() {
        loadData(0, pageSize);
    }
}
