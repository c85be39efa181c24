/*
 * Wraps a Message with per-row view state: playback, download, selection, focus, title label and
 * progress. Equality and hashing defer to the wrapped Message, and sorting follows its serverTime.
 */
package cn.evvidor.tv.entity.im;

public class UiMessage implements Comparable<UiMessage> {
    public Message message;

    public int isPlayingFlag = 0;
    public boolean isPlaying;
    public boolean isDownloading;
    public boolean isChecked;
    public int isTitleName = 0;
    public String titleName;
    public int titleNameColor;
    public boolean isFocus;
    public int progress;


    public UiMessage(Message message) {
        this.message = message;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UiMessage uiMessage = (UiMessage) o;

        // Goes through Conversation.equals, so two wrappers with null messages are equal;
        // otherwise Message.equals decides.
        return Conversation.equals(message, uiMessage.message);
    }

    @Override
    public int hashCode() {
        // Passes one value to the varargs helper, so the result is 31 + message.hashCode(), or 31
        // when message is null.
        return Conversation.hashCode(message);
    }


    /**
     * isPlayingFlag records the latest change, 1 after starting and 2 after stopping.
     */
    public void setPlaying(boolean playing) {
        isPlaying = playing;
        if(isPlaying){
            isPlayingFlag = 1;
        }else {
            isPlayingFlag = 2;
        }
    }
    /**
     * Reading this resets isPlayingFlag to 0, so call getIsPlayingFlag first or the pending change
     * is lost.
     */
    public boolean isPlaying(){
        isPlayingFlag = 0;
        return isPlaying;
    }

    public int getIsPlayingFlag() {
        return isPlayingFlag;
    }
    /**
     * Returns -1 when the other message has a later serverTime and 1 when it has an earlier one. Otherwise, including when
     * either message is null, it returns 0.
     */
    @Override
    public int compareTo(UiMessage o) {
        if(o.message!=null&&message!=null){
            if (o.message.serverTime>message.serverTime) {
                return -1;
            } else if (o.message.serverTime<message.serverTime) {
                return 1;
            }
        }
        return 0;
    }
}
