/*
 * Plain message payload whose only behaviour is filling a default pushName and a short preview
 * text, pushInfo, from a chat type code.
 */
package cn.evvidor.tv.entity.im;

public class CommonMessage {

        public String content;
        public String pushInfo, chattype;
        public long sendtime;
        public String msgid;
        public String sendcorpid;
        public String sendsubid;
        public int sendflag;
        public String mediaid;
        public String pushName;
        public String time, title;
        public long length;





    /**
     * The preview comes from the chattype_t argument, not the chattype field. Code 1 copies
     * content and 2 clears the preview. Codes 10 to 13 each set a fixed bracketed label, and any
     * other code leaves pushInfo unchanged. pushName is replaced only when it is null.
     */
    public void addDate(int chattype_t) {
        if (pushName == null) {
            pushName = "未知用户";
        }
        switch (chattype_t) {
            case 1:
                pushInfo = content;
                break;
            case 2:
                pushInfo = "";
                break;
            case 10:
                pushInfo = "[语言]";
                break;
            case 11:
                pushInfo = "[图片]";
                break;
            case 12:
                pushInfo = "[文件]";
                break;
            case 13:
                pushInfo = "[视频]";
                break;
        }

    }

}
