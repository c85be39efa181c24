/*
 * Empty interface that declares no methods for implementers to provide.
 */
package cn.evvidor.tv.im.conversation;

public interface ConversationCallback {

}
