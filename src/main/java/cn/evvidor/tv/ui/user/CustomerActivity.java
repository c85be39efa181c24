/*
 * Customer chat screen for one order, taking ORDER_ID and GOOD_CORP from the intent. onCreate
 * builds the keyboard and message list, then requests a QR code image and the chat room; the chat
 * room reply sets chatId and sessionId, loads the message history and starts polling. Polling runs
 * on handler message 1 every 20 s and appends messages newer than lastMsgCmts; submitting text
 * posts a message and triggers an immediate poll. onPause stops polling and onResume restarts it
 * once a session exists. View updates from HTTP replies are posted with
 * AsyncHandler.runOnMainThread.
 */
package cn.evvidor.tv.ui.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.core.common.AsyncHandler;
import cn.evvidor.core.common.ImageLoader;
import cn.evvidor.core.common.http.HttpCallback;
import cn.evvidor.core.common.http.HttpManager;
import cn.evvidor.core.common.ui.base.BaseActivity;
import cn.evvidor.core.common.widgets.CImageView;
import cn.evvidor.core.common.widgets.CRecyclerView;
import cn.evvidor.core.common.widgets.CTextView;
import cn.evvidor.entry.EntryConfig;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.user.adapter.CustomerMsgAdapter;
import cn.evvidor.tv.config.AppConfig;
import cn.evvidor.tv.entity.BaseResponseBean;
import cn.evvidor.tv.entity.CustomerChatRoomBean;
import cn.evvidor.tv.entity.CustomerMsgBean;
import cn.evvidor.tv.entity.CustomerMsgBeanPage;
import cn.evvidor.tv.entity.CustomerMsgCorpBean;
import cn.evvidor.tv.widgets.keyboard.CustomKeyboardView;
import cn.evvidor.tv.widgets.keyboard.listener.KeyboardTextListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class CustomerActivity extends BaseActivity {
    private static final String TAG = "CustomerActivity";
    private Activity activity;
    private CRecyclerView messageList;
    private CustomKeyboardView keyboardView;
    private CImageView qrcodeImage;
    private CTextView qrcodeHint1;
    private CTextView qrcodeHint2;
    private CTextView qrcodeBackground;
    private String orderId;
    private String goodCorp;
    private String sessionId;
    private String pendingText;
    private CustomerMsgAdapter messageAdapter;
    /**
     * Holds the newest cmts value taken so far. It stays 0 until the history loads, and each poll
     * asks only for messages after it.
     */
    private long lastMsgCmts;
    /**
     * Set from the chat room reply and sent with every outgoing message.
     */
    private int chatId;

    /**
     * Message 1 polls once and then re-arms itself 20 s later, so the loop runs until message 1 is
     * removed or the screen is paused.
     */
    private boolean paused;
    /**
     * The handler is created on the main thread, so message 1 and its re-arming run there. Because
     * of the paused check, a message still queued when onPause runs is dropped and schedules no
     * further poll.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && !paused) {
                pollNewMessages();
                handler.sendEmptyMessageDelayed(1, 20 * 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.custormer_act_layout);
        orderId = getIntent().getStringExtra("ORDER_ID");
        goodCorp = getIntent().getStringExtra("GOOD_CORP");
        // The keyboard and list are built before loadChat because the chat room reply uses
        // messageAdapter.
        initKeyboard();
        initMessageList();
        loadQrCode();
        loadChat();
    }

    private void initKeyboard() {
        keyboardView = findViewById(R.id.customer_view_keyboard);
        keyboardView.setFullKeyboardVisible(0);
        keyboardView.setTextChangeListener(new KeyboardTextListener() {
            @Override
            public void onTextChanged(String text) {
                pendingText = text;
            }

            @Override
            public void onTextSubmitted(String text) {
                sendMessage(text);
            }
        });
    }

    private void initMessageList() {
        messageList = findViewById(R.id.customer_message_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        messageList.setLayoutManager(layoutManager);
        // The list starts unfocusable; the scroll listener below makes it focusable once its
        // content no longer fits.
        messageList.setFocusable(false);
        messageAdapter = new CustomerMsgAdapter(this, messageList);
        messageList.setAdapter(messageAdapter);
        messageList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Up and down presses scroll the list by 20 px and are consumed; other keys and
                // key releases fall through to the default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        messageList.scrollBy(0, 20);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        messageList.scrollBy(0, -20);
                        return true;
                    }
                }
                return false;
            }
        });
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each flag is true when the list can not scroll that way. Both
                // true means everything fits, so the list gives up focus.
                boolean atBottom = !messageList.canScrollVertically(1);
                boolean atTop = !messageList.canScrollVertically(-1);
                if (atBottom && atTop) {
                    messageList.setFocusable(false);
                } else {
                    messageList.setFocusable(true);
                }
            }
        });
    }

    private void loadChat() {
        requestChatRoom();
    }

    private void requestChatRoom() {
        String url = EntryConfig.getApiUrl() + "/api/mall/customerchat";
        JSONObject jsonObject = new JSONObject();
        // The sender is the user id with a U prefix and the receiver is the corp id with a C
        // prefix.
        jsonObject.put("sendid", "U" + AppConfig.userId);
        jsonObject.put("recvid", "C" + goodCorp);
        Log.d(TAG, jsonObject.toJSONString());
        HttpManager.getInstance().postJson(url, jsonObject.toJSONString(), new HttpCallback() {
            @Override
            public void onResponse(okhttp3.Call call, String res) {
                // An empty body or any parse error, such as a missing data object, leaves
                // sessionId null, so sending is ignored and onResume does not poll.
                if (TextUtils.isEmpty(res)) {
                    return;
                }
                try {
                    BaseResponseBean<CustomerChatRoomBean> responseBean = JSON.parseObject(res, new TypeReference<BaseResponseBean<CustomerChatRoomBean>>() {
                    });
                    chatId = responseBean.getData().getChatid();
                    sessionId = responseBean.getData().getSessid();
                    messageAdapter.setChatId(chatId);
                    // loadMessages returns before its request completes, so polling is armed right
                    // away and its first run comes 20 s later.
                    loadMessages();
                    startPolling();
                } catch (Throwable e) {
                }
            }

            @Override
            public void onFailure(okhttp3.Call call) {

            }
        });
    }

    private void loadQrCode() {
        qrcodeImage = findViewById(R.id.customer_qrcode);
        qrcodeHint1 = findViewById(R.id.customer_qrcode_tv1);
        qrcodeHint2 = findViewById(R.id.customer_qrcode_tv2);
        qrcodeBackground = findViewById(R.id.customer_qrcode_bg);
        // Every parameter is concatenated into the query as is.
        String url = EntryConfig.getApiUrl() + "/api/miniwx/acode/create?sendid=U" + AppConfig.userId + "&recvid=C" + goodCorp + "&orderid=" + orderId
                + "&corpid=" + goodCorp + "&uid=" + AppConfig.userId;
        HttpManager.getInstance().get(url, new HttpCallback() {
            @Override
            public void onResponse(okhttp3.Call call, String res) {
                if (res == null) {
                    return;
                }
                try {
                    BaseResponseBean<String> responseBean = JSON.parseObject(res, new TypeReference<BaseResponseBean<String>>() {
                    });
                    // Error codes 200 and 201 both count as success; the data string is handed to
                    // ImageLoader as the image source.
                    if (responseBean.getErrcode() == 200 || responseBean.getErrcode() == 201) {
                        AsyncHandler.getInstance().runOnMainThread(() -> {
                            showQrCode(responseBean);
                        });
                    }
                } catch (Throwable e) {
                }
            }

            private void showQrCode(BaseResponseBean<String> responseBean) {
                ImageLoader.getInstance().loadImage(activity, responseBean.getData(), qrcodeImage);
                // The image, its hints and its background are shown only after a successful reply.
                qrcodeImage.setVisibility(View.VISIBLE);
                qrcodeHint1.setVisibility(View.VISIBLE);
                qrcodeHint2.setVisibility(View.VISIBLE);
                qrcodeBackground.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(okhttp3.Call call) {

            }
        });
    }

    private void loadMessages() {
        // Fetches page 1 of the session, with up to 400 messages.
        String url = EntryConfig.getApiUrl() + "/api/mall/customerchat/msgs?sessid=" + sessionId + "&page=1&pagesize=400&orderid=" + orderId + "&corpid="
                + goodCorp + "&uid=" + AppConfig.userId;
        HttpManager.getInstance().get(url, new HttpCallback() {
            @Override
            public void onResponse(okhttp3.Call call, String res) {
                Log.d("jdoe", "getChatMsgList succ " + res);
                if (TextUtils.isEmpty(res)) {
                    return;
                }
                try {
                    BaseResponseBean<CustomerMsgBeanPage<CustomerMsgBean, CustomerMsgCorpBean>> responseBean = JSON.parseObject(res,
                            new TypeReference<BaseResponseBean<CustomerMsgBeanPage<CustomerMsgBean, CustomerMsgCorpBean>>>() {
                            });
                    messageAdapter.setCorpInfo(responseBean.getData().getCuinfo());
                    List<CustomerMsgBean> messageList = new ArrayList<>();
                    // Inserting each item at index 0 reverses the server order, so a reply [c, b,
                    // a] becomes [a, b, c].
                    for (int i = 0; i < responseBean.getData().getLists().size(); i++) {
                        messageList.add(0, responseBean.getData().getLists().get(i));
                    }
                    // After the reversal the last element is the server's first item, and its cmts
                    // becomes the poll cursor. An empty list makes get(-1) throw, and the catch
                    // logs it, so nothing is shown and the cursor stays unchanged.
                    lastMsgCmts = messageList.get(messageList.size() - 1).getCmts();
                    AsyncHandler.getInstance().runOnMainThread(() -> {
                        showMessages(messageList);
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            private void showMessages(List<CustomerMsgBean> messageList) {
                messageAdapter.setMessages(messageList);
            }

            @Override
            public void onFailure(okhttp3.Call call) {
                Log.d("jdoe", "getChatMsgList error ");
            }
        });
    }

    private void pollNewMessages() {
        String url = EntryConfig.getApiUrl() + "/api/mall/customerchat/msgs?sessid=" + sessionId + "&page=1&pagesize=400&orderid=" + orderId
                + "&gettype=2&cmts=" + (lastMsgCmts + 1);
        HttpManager.getInstance().get(url, new HttpCallback() {
            @Override
            public void onResponse(okhttp3.Call call, String res) {
                Log.d("jdoe", "getChatMsgListInsert succ " + res);
                if (TextUtils.isEmpty(res)) {
                    return;
                }
                try {
                    BaseResponseBean<CustomerMsgBeanPage<CustomerMsgBean, CustomerMsgCorpBean>> responseBean = JSON.parseObject(res,
                            new TypeReference<BaseResponseBean<CustomerMsgBeanPage<CustomerMsgBean, CustomerMsgCorpBean>>>() {
                            });
                    List<CustomerMsgBean> messageList = new ArrayList<>();
                    // The lock covers reading, filtering and advancing lastMsgCmts as one step.
                    // Example: with cursor 100 and reply [130, 120, 90], the result is [120, 130],
                    // 90 is dropped and the cursor moves to 130.
                    synchronized (CustomerActivity.this) {
                        for (int i = 0; i < responseBean.getData().getLists().size(); i++) {
                            CustomerMsgBean bean = responseBean.getData().getLists().get(i);
                            if (bean.getCmts() > lastMsgCmts) {
                                messageList.add(0, bean);
                            }
                        }
                        // With no new messages the cursor stays put, but the empty list is still
                        // passed to appendMessages.
                        if (messageList.size() > 0) {
                            lastMsgCmts = messageList.get(messageList.size() - 1).getCmts();
                        }
                    }
                    AsyncHandler.getInstance().runOnMainThread(() -> {
                        insertMessages(messageList);
                    });
                } catch (Throwable e) {
                }
            }

            private void insertMessages(List<CustomerMsgBean> messageList) {
                messageAdapter.appendMessages(messageList);
            }

            @Override
            public void onFailure(okhttp3.Call call) {
                Log.d("jdoe", "getChatMsgListInsert error ");
            }
        });
    }

    private void sendMessage(String text) {
        // Empty submissions are ignored, as are submissions before the chat room response has set
        // chatId and sessionId.
        if (TextUtils.isEmpty(text) || sessionId == null) {
            return;
        }
        String url = EntryConfig.getApiUrl() + "/api/mall/customerchat/msg";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderid", orderId);
        // chatId and sessionId come from the chat room reply, and type is sent as 1 for every
        // message.
        jsonObject.put("chatid", chatId);
        jsonObject.put("sessid", sessionId);
        jsonObject.put("type", 1);
        jsonObject.put("content", text);
        Log.d(TAG, jsonObject.toJSONString());
        HttpManager.getInstance().postJson(url, jsonObject.toJSONString(), new HttpCallback() {
            @Override
            public void onResponse(okhttp3.Call call, String res) {
                // Any reply, whatever its content, replaces the pending poll with an immediate
                // one, which then re-arms the 20 s cycle; a failed send is not retried.
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(okhttp3.Call call) {

            }
        });
    }

    private void startPolling() {
        // Removing first keeps at most one message 1 queued, so repeated calls do not start
        // parallel polling loops.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 20 * 1000);
    }

    private void stopPolling() {
        handler.removeMessages(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // sessionId is null until the chat room reply arrives, and that reply's handler starts
        // polling itself.
        if (sessionId != null) {
            startPolling();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume starts polling again once the chat room is known.
        paused = true;
        stopPolling();
    }
}
