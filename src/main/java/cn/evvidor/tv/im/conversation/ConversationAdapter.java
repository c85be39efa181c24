/*
 * Adapts a list of UiMessage rows for a RecyclerView, where a null entry stands for a loading
 * placeholder row. getItemViewType packs the message direction into the high bits and the content
 * type into the low bits. onCreateViewHolder unpacks that code, inflates a send bubble, a receive
 * bubble or a notification container, fills its contentViewStub with a content layout, and builds
 * the holder class taken from ViewHolderRegistry by reflection. The layout IDs given to the
 * setters are read only when holders are created, so they take effect for rows created after they
 * are set. The add, prepend, append, update and remove methods edit the shared list and send the
 * matching RecyclerView notifications, and getMessage also stamps live-room display fields on each
 * row it returns.
 */
package cn.evvidor.tv.im.conversation;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.im.Message;
import cn.evvidor.tv.entity.im.UiMessage;
import cn.evvidor.tv.im.message.viewholder.BaseMessageViewHolder;
import cn.evvidor.tv.im.message.viewholder.GoneMessageViewHolder;
import cn.evvidor.tv.im.message.viewholder.GroupAddViewHolder;
import cn.evvidor.tv.im.message.viewholder.PlaceholderViewHolder;
import cn.evvidor.tv.im.message.viewholder.ViewHolderRegistry;
import cn.evvidor.tv.widgets.MessageItemView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * 会话消息列表的适配器
 */
public class ConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Compared with the direction decoded from the view type in onCreateViewHolder; any other
     * direction value goes to the receive-bubble branch.
     */
    public static final int TYPE_SEND = 0;
    public static final int TYPE_RECEIVE = 1;

    /**
     * When roomMode equals this value, getMessage assigns a title color and an isTitleName value
     * to each row it returns.
     */
    public static final int MODE_LIVE_ROOM = 100;

    /**
     * A value of 1 makes onBindViewHolder show and fill each row's checkbox; any other value hides
     * it.
     */
    private int selectionMode;

    private ConversationFragment host;

    /**
     * Null entries are loading placeholder rows, added by addLoadingItem; setMessages keeps this
     * field non-null.
     */
    private List<UiMessage> messages = new ArrayList<>();
    /**
     * 发送、接收方向消息列表布局
     */
    private int[] bubbleLayouts;

    /**
     * 直播间模式下标题名称的颜色
     */
    private int[] titleColors = {
            R.color._F5E523,
            R.color._FA70E6,
            R.color._F5A623,
            R.color._23F596,
            R.color._56CAFF
    };

    /**
     * 发送、接收方向消息内容视图的布局文件ID
     */
    private int[] textLayouts;
    /**
     * 通知类消息视图的布局文件ID
     */
    private int notificationLayout;
    /**
     * 通知类消息容器布局文件ID
     */
    private int notificationContainerLayout;

    /**
     * 获取更多消息的占位布局
     */
    private int loadingLayout;

    /**
     * Passed to every holder through setDisplayMode on bind and checked in getMessage.
     */
    private int roomMode;

    public ConversationAdapter(ConversationFragment host, int mode) {
        // Both slots start with the same live layout, so send and receive rows look alike until
        // the setters replace them.
        bubbleLayouts = new int[]{R.layout.conversation_item_message_live, R.layout.conversation_item_message_live};
        textLayouts = new int[]{R.layout.conversation_item_text_live, R.layout.conversation_item_text_live};
        loadingLayout = R.layout.live_im_item_loading;
        notificationLayout = R.layout.conversation_item_notification_live;
        notificationContainerLayout = R.layout.conversation_item_notification_containr;
        this.host = host;
        roomMode = mode;
    }

    /**
     * 设置会话消息列表布局文件。<br/>
     * 消息内容布局文件将填充至该布局的<code>contentViewStub</code>。<br/>
     *
     * @param sendLayout    发送方向消息行布局
     * @param receivelayout 接收方向消息行布局
     */
    public void setBubbleLayouts(int sendLayout, int receivelayout) {
        // Index 0 is read for the send direction and index 1 for every other direction in
        // onCreateViewHolder.
        bubbleLayouts[0] = sendLayout;
        bubbleLayouts[1] = receivelayout;
    }

    /**
     * 设置会话消息内容视图布局文件。<br/>
     * 内容布局文件将填充至(
     * {@link #setBubbleLayouts(int, int)}方法中的 布局文件的)<code>contentViewStub</code>
     *
     * @param sendLayout    发送方向消息内容布局
     * @param receiveLayout 接收方向消息内容布局
     * @see #setBubbleLayouts(int, int)
     */
    public void setTextLayouts(int sendLayout, int receiveLayout) {
        textLayouts[0] = sendLayout;
        textLayouts[1] = receiveLayout;
    }

    /**
     * 设置通知类消息布局文件ID
     *
     * @param layoutId 通知类消息布局
     */
    public void setNotificationLayout(int layoutId) {
        notificationLayout = layoutId;
    }

    /**
     * 设置通知类消息父容器布局文件ID。<br/>
     * <strong>注意: 通知类消息父容器布局文件中须包含<code>contentViewStub</code></strong><br/>
     *
     * @param layoutId 通知类消息布局
     */
    public void setNotificationContainerLayout(int layoutId) {
        notificationContainerLayout = layoutId;
    }

    /**
     * 设置加载更多时显示的占位View
     */
    public void setLoadingLayout(int loadingLayout) {
        this.loadingLayout = loadingLayout;
    }

    /**
     * 获取当前消息选择模式
     */
    public int getSelectionMode() {
        return selectionMode;
    }

    /**
     * 设置当前消息选择模式，1 为多选模式
     */
    public void setSelectionMode(int inSelection) {
        selectionMode = inSelection;
    }

    /**
     * 清除全部消息
     */
    public void clear() {
        if (messages == null) {
            return;
        }
        // The same list instance is kept and emptied, so a list obtained earlier from getMessages
        // is empty too.
        messages.clear();
        notifyDataSetChanged();
    }

    /**
     * 清空选中消息
     */
    public void uncheckAll() {
        if (messages == null) {
            return;
        }
        for (UiMessage message :
                messages) {
            if (message == null) {
                continue;
            }
            // No notification is sent here, so checkboxes already on screen keep their state until
            // the rows are bound again.
            message.isChecked = false;
        }
    }

    /**
     * 获取选中消息列表
     */
    public List<UiMessage> getCheckedMessages() {
        // Returns a new list in display order; null placeholder rows and unchecked rows are
        // skipped.
        List<UiMessage> list = new ArrayList<>();
        if (messages == null) {
            return list;
        }
        for (UiMessage message :
                messages) {
            if (message != null && message.isChecked) {
                list.add(message);
            }
        }
        return list;
    }

    public List<UiMessage> getMessages() {
        // Returns the adapter's own list, not a copy; changes made through it send no RecyclerView
        // notification.
        return messages;
    }

    /**
     * 设置消息列表数据
     *
     * @param messages 消息列表
     */
    public void setMessages(List<UiMessage> messages) {
        // Stores the caller's list by reference and sends no notification; a null argument becomes
        // an empty list.
        this.messages = messages;
        if (messages == null) {
            this.messages = new ArrayList<>();
        }
    }

    /**
     * 添加一条消息
     *
     * @param message 新消息
     */
    public void addMessage(UiMessage message) {
        if (message == null) {
            return;
        }
        Log.i("TAG", "Message uid-->" + message.message.direction);
        // A message already present, matched by messageId or messageUid, replaces its row instead
        // of adding a second one.
        if (containsMessage(message)) {
            updateMessage(message);
        } else {
            messages.add(message);
            notifyItemInserted(messages.size() - 1);
        }
    }

    /**
     * 将消息列表插入顶部
     *
     * @param messages 消息列表
     */
    public void prependMessages(List<UiMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // Rows are inserted at index 0, so existing rows shift down: prepending 3 messages to 10
        // rows moves old row 0 to position 3.
        this.messages.addAll(0, messages);
        notifyItemRangeInserted(0, messages.size());
    }

    /**
     * 将消息列表追加到末尾
     *
     * @param messages 要追加的消息列表
     */
    public void appendMessages(List<UiMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // The start index is taken before addAll: with 10 rows and 4 new messages, the inserted
        // range is positions 10 to 13.
        int start = this.messages.size();
        this.messages.addAll(messages);
        notifyItemRangeInserted(start, messages.size());
    }

    /**
     * 更新一条消息的状态
     *
     * @param message 要更新的消息
     */
    public void updateMessage(UiMessage message) {
        // Scans from the end and replaces the first row that matches, by messageId when the new
        // message has one, otherwise by messageUid when it is above 0. If neither key is set or
        // nothing matches, the loop leaves i at -1 and nothing is notified.
        int i = this.messages.size() - 1;
        for (; i >= 0; i--) {
            if (this.messages.get(i) == null) {
                continue;
            }
            if (!TextUtils.isEmpty(message.message.messageId)) {
                if (message.message.messageId.equals(this.messages.get(i).message.messageId)) {
                    this.messages.set(i, message);
                    break;
                }
            } else if (message.message.messageUid > 0) {
                if (this.messages.get(i).message.messageUid == message.message.messageUid) {
                    this.messages.set(i, message);
                    break;
                }
            }
        }
        if (i > -1) {
            notifyItemChanged(i);
        }
    }

    /**
     * 删除一条消息
     *
     * @param message 要删除的消息
     */
    public void removeMessage(UiMessage message) {
        int index = -1;
        // Matching uses equals, and only the first equal row is removed.
        if (message != null && this.messages != null && !this.messages.isEmpty()) {
            for (int i = 0; i < this.messages.size(); i++) {
                UiMessage msg = this.messages.get(i);
                if (msg != null && msg.equals(message)) {
                    index = i;
                    this.messages.remove(msg);
                    break;
                }
            }
            if (index >= 0) {
                notifyItemRemoved(index);
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Lets message holders release whatever they hold before the view is reused.
        if (holder instanceof BaseMessageViewHolder) {
            ((BaseMessageViewHolder) holder).onRecycle();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Checked first because a placeholder row's view type is the loading layout ID itself, not
        // a packed direction and content code.
        if (viewType == loadingLayout) {
            View view = LayoutInflater.from(host.getContext()).inflate(loadingLayout, viewGroup, false);
            return new PlaceholderViewHolder(view);
        }
        // Decodes the code built in getItemViewType: for direction 1 and content type 1, viewType
        // is 0x1000001, so viewType >> 24 gives 1 and the mask gives 1.
        int direction = viewType >> 24;
        int messageType = 0x7fffff & viewType;
        if (messageType == 9) {//灰色消息
            View view = LayoutInflater.from(host.getContext()).inflate(R.layout.conversation_item_gone_send, viewGroup, false);
            return new GoneMessageViewHolder(view);
        } else {
            Log.i("TAG", "onCreateViewHolder viewType-->" + viewType + ",messageType-->" + messageType);
            View view;
            Class viewHolderClass = ViewHolderRegistry.getInstance().getViewHolderClass(messageType);
            int sendTextLayout = 0;
            int loadningLayout = 0;
            int textLayout = 0;
            // Only content type 1 gets the configured text layouts; other types get direction -1
            // and the notification layout as their content.
            if (messageType == 1) {
                sendTextLayout = textLayouts[0];
                textLayout = textLayouts[1];
                loadningLayout = 0;
            } else if (messageType == 9) {
                sendTextLayout = R.layout.conversation_item_gone_send;
                loadningLayout = 0;
                textLayout = R.layout.conversation_item_gone_send;
            } else {
                direction = -1;
                loadningLayout = notificationLayout;
            }

            ViewStub viewStub;
            // Holder classes derived from GroupAddViewHolder get the notification container. Other
            // non-text types, with direction forced to -1, fall into the receive bubble, and
            // because textLayout is still 0 they get the unknown-receive content layout.
            if (GroupAddViewHolder.class.isAssignableFrom(viewHolderClass)) {
                // 通知类消息
                view = LayoutInflater.from(host.getContext()).inflate(notificationContainerLayout, viewGroup, false);
                viewStub = (ViewStub) view.findViewById(R.id.contentViewStub);
                viewStub.setLayoutResource(loadningLayout);
            } else {
                if (direction == ConversationAdapter.TYPE_SEND) {
                    // 发送方向
                    view = LayoutInflater.from(host.getContext()).inflate(bubbleLayouts[0], viewGroup, false);
                    viewStub = (ViewStub) view.findViewById(R.id.contentViewStub);
                    viewStub.setLayoutResource(sendTextLayout <= 0 ? R.layout.conversation_item_unknown_send : sendTextLayout);
                } else {
                    // 接收方向
                    view = LayoutInflater.from(host.getContext()).inflate(bubbleLayouts[1], viewGroup, false);
                    viewStub = (ViewStub) view.findViewById(R.id.contentViewStub);
                    viewStub.setLayoutResource(textLayout <= 0 ? R.layout.conversation_item_unknown_receive : textLayout);
                }
            }
            // A failed stub inflation is caught so the row is still built without content; only an
            // error message mentioning webview shows a toast.
            try {
                View subview = viewStub.inflate();
                if (subview instanceof ImageView) {
                    ((ImageView) subview).setImageDrawable(null);
                }
            } catch (Exception e) {
                if (e.getMessage() != null && e.getMessage().contains("webview")) {
                    Toast.makeText(host.getContext(), "请安装: Android System WebView", Toast.LENGTH_SHORT).show();
                }
            }
            try {
                // Each registered holder class needs a public constructor taking
                // (ConversationFragment, RecyclerView.Adapter, View); if lookup or construction
                // fails, this method returns null.
                Constructor constructor = viewHolderClass.getConstructor(ConversationFragment.class, RecyclerView.Adapter.class, View.class);
                BaseMessageViewHolder viewHolder = (BaseMessageViewHolder) constructor.newInstance(host, this, view);
                return viewHolder;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Placeholder and other non-message holders are not bound.
        if (holder instanceof BaseMessageViewHolder) {
            BaseMessageViewHolder viewHolder = (BaseMessageViewHolder) holder;
            viewHolder.setDisplayMode(roomMode);
            viewHolder.bind(getMessage(position), position);
            // The root of every message row layout must be a MessageItemView, or this cast throws.
            MessageItemView itemView = (MessageItemView) holder.itemView;
            CheckBox checkBox = itemView.findViewById(R.id.checkbox);
            // Rows whose layout has no checkbox are bound but take no part in selection.
            if (checkBox == null) {
                return;
            }
            itemView.setCheckable(getSelectionMode() == 1);
            if (getSelectionMode() == 1) {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(getMessage(position).isChecked);
            } else {
                checkBox.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Payloads are ignored; the base call falls through to the full bind above.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemViewType(int position) {

        // Null rows are loading placeholders.
        if (getMessage(position) == null) {
            return loadingLayout;
        }

        Message message = getMessage(position).message;
        // 方向左移24位后与内容类型组合为viewType
        int direction = message.direction.value() << 24;
        int type = message.content.getContentType();
        int itemType = direction | type;

        return itemType;
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    /**
     * 添加占位消息项{@link #loadingLayout}
     */
    public void addLoadingItem() {
        if (this.messages == null) {
            return;
        }
        // Appends a null row at the end, which getItemViewType maps to the loading layout.
        this.messages.add(null);
        notifyItemInserted(this.messages.size() - 1);
    }

    /**
     * 删除占位消息项{@link #loadingLayout}
     */
    public void removeLoadingItem() {
        if (this.messages != null && !this.messages.isEmpty()) {
            // Only a null in the last position is removed; a placeholder anywhere else stays.
            UiMessage message = this.messages.get(this.messages.size() - 1);
            if (message == null) {
                int index = this.messages.size() - 1;
                this.messages.remove(index);
                notifyItemRemoved(index);
            }
        }
    }

    /**
     * 查找messageId对应的消息行索引
     */
    public int indexOfMessageId(String messageId) {
        if (messages == null) {
            return -1;
        }
        for (int i = 0; i < messages.size(); i++) {
            // A null messageId never matches, so it returns -1.
            if (messages.get(i) != null && messageId != null && messageId.equals(messages.get(i).message.messageId)) {
                return i;
            }
        }

        return -1;
    }

    public UiMessage getMessage(int position) {
        UiMessage uiMessage = messages.get(position);
        // In live-room mode this call writes display fields on the row before returning it, so
        // every bind and every selection check updates them.
        if (uiMessage != null && roomMode == MODE_LIVE_ROOM) {
            Message message = uiMessage.message;


            // Colors cycle by position: position 7 gives 7 % 5 = 2, the third color.
            uiMessage.titleNameColor = titleColors[position % 5];
            int direction = message.direction.value() << 24;
            int type = direction | message.content.getContentType();
            // Drops the direction bits to recover the content type: type 1 gets isTitleName 2, and
            // every other type gets 1.
            int itemType = type & 0x7fffff;

            if (itemType == 1) {
                messages.get(position).isTitleName = 2;
            } else {
                messages.get(position).isTitleName = 1;
            }
        }

        return uiMessage;
    }

    public void focusMessage(int position) {
        // Rebinds only this row; any other row keeps its own isFocus flag.
        messages.get(position).isFocus = true;
        notifyItemChanged(position);
    }

    /**
     * 根据messageId或messageUid判断列表中是否已有该消息
     */
    private boolean containsMessage(UiMessage message) {
        // Uses the same matching rules as updateMessage: messageId when the new message has one,
        // otherwise messageUid above 0, and null rows are skipped.
        for (UiMessage msg : messages
        ) {
            if (msg == null) {
                continue;
            }
            if (!TextUtils.isEmpty(message.message.messageId)) {
                if (message.message.messageId.equals(msg.message.messageId)) {
                    return true;
                }
            } else if (message.message.messageUid > 0) {
                if (msg.message.messageUid == message.message.messageUid) {
                    return true;
                }
            }
        }
        return false;
    }
}
