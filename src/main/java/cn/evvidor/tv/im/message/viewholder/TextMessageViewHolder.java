/*
 * Renders TextMessageContent rows. When isTitleName is 2, which also makes StatusMessageViewHolder
 * hide the separate name label, the text becomes the sender name, a colon, two spaces and the
 * message, with the name colored by a span. Otherwise the raw text is shown. The two coloring
 * helpers work on that assembled string.
 */
package cn.evvidor.tv.im.message.viewholder;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.evvidor.tv.R;
import cn.evvidor.tv.entity.im.UiMessage;
import cn.evvidor.tv.im.annotation.EnableContextMenu;
import cn.evvidor.tv.im.annotation.MessageContentType;
import cn.evvidor.tv.im.conversation.ConversationAdapter;
import cn.evvidor.tv.im.conversation.ConversationFragment;
import cn.evvidor.tv.im.message.TextMessageContent;
import cn.evvidor.tv.utils.DetailUtils;
import cn.evvidor.tv.utils.JsonUtils;

@MessageContentType(contentClasses = {TextMessageContent.class})
@EnableContextMenu
public class TextMessageViewHolder extends StatusMessageViewHolder {

    private TextView contentTextView;

    public TextMessageViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
        // Made clickable, so the content view consumes touch events itself instead of leaving them
        // to the row.
        contentTextView = itemView.findViewById(R.id.contentTextView);
        contentTextView.setClickable(true);
    }

    @Override
    public void renderContent(UiMessage uiMessage) {
        TextMessageContent textMessageContent = (TextMessageContent) uiMessage.message.content;
        //获取内容
        String content = textMessageContent.getText();

        // Inline-title mode. The name starts as the app source label. It is replaced by a fixed
        // label for announcements (noticeType 100), by the parsed live nickname or pushName in
        // live-room mode, and by pushName elsewhere.
        if(uiMessage.isTitleName == 2){
            String name = DetailUtils.getAppSource();

            // noticeType 1 replaces the real text with a fixed notice line.
            if(textMessageContent.getNoticeType() == 1){
                content = "发出一条主播可读消息";
            }

            if(textMessageContent.getNoticeType() == 100){
                name = "公告";
            }else if(displayMode == ConversationAdapter.MODE_LIVE_ROOM){
                if(uiMessage.message !=null && uiMessage.message.content!=null && uiMessage.message.content.sourceName !=null){
                    name = JsonUtils.getInstance().parseLiveNickName(uiMessage.message.content.sourceName);
                }
                if(name == null || name.equals("")){
                    if(uiMessage.message!=null && uiMessage.message.pushName != null){
                        name = uiMessage.message.pushName;
                    }
                }
            }else{
                if(uiMessage.message!=null && uiMessage.message.pushName != null){
                    name = uiMessage.message.pushName;
                }
            }

            // For name "Ann" and text "hi" the full string is "Ann:  hi", and cont "Ann:" covers
            // indices 0 to 4.
            String cont = name+":";

            //获取对象
            StringBuffer stringBuffer = new StringBuffer();

            //拼接用户name:做频道名称大小颜色处理
            stringBuffer.append(cont);

            //拼接实际消息内容
            stringBuffer.append("  ");
            stringBuffer.append(content);

            // A positive titleNameColor is used as a color resource id in place of the default
            // name color.
            int nameColor = R.color._E9305D;
            if(uiMessage.titleNameColor > 0){
                nameColor = uiMessage.titleNameColor;
            }
            // noticeType 1 also tints the body with goods_D8_40; other types color only the name.
            if(textMessageContent.getNoticeType() == 1){
                contentTextView.setText(colorNameAndBody(conversation.getResources().getColor(nameColor), stringBuffer.toString(),cont,0));
            }else{
                contentTextView.setText(colorSubstring(conversation.getResources().getColor(nameColor), 0, stringBuffer.toString(),cont));
            }

        }else{
            //处理聊天消息渲染逻辑
            contentTextView.setText(content);
        }
    }

    /**
     * 处理颜色：给 cont 在 subtitle 中首次出现的部分着色
     */
    public CharSequence colorSubstring(int color, int startTime, String subtitle,String cont) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(subtitle);
        // The search starts at index startTime; the caller passes 0, so the prefix itself is
        // found. A result of -1 leaves the text uncolored.
        int startPosition = subtitle.indexOf(cont, startTime);
        if (startPosition != -1) {
            // With an exclusive-exclusive span, text inserted later at either edge does not take
            // the color.
            spannable.setSpan(new ForegroundColorSpan(color),
                    startPosition, startPosition + cont.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * 处理颜色：cont 部分用 color 着色，其后的内容用 goods_D8_40 着色
     */
    public CharSequence colorNameAndBody(int color, String subtitle,String cont,int startTime) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(subtitle);
        // For "Ann:  hi" with cont "Ann:", the match is at 0, so endPosition becomes 4 and indices
        // 4 to 8 get the body color. If cont is absent, endPosition stays 0 and the whole string
        // takes the body color.
        int startPosition = subtitle.indexOf(cont, startTime);
        int endPosition = 0;
        if (startPosition != -1) {
            spannable.setSpan(new ForegroundColorSpan(color),
                    startPosition, startPosition + cont.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            endPosition +=cont.length();
            endPosition +=startPosition;
        }

        if(endPosition == -1){
            endPosition = 0;
        }

        // An empty string gets no body span.
        if (!TextUtils.isEmpty(subtitle)) {
            spannable.setSpan(new ForegroundColorSpan(itemView.getContext().getResources().getColor(R.color.goods_D8_40)),
                    endPosition, subtitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
