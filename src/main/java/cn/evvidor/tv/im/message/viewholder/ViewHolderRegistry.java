/*
 * Maps content type numbers to view holder classes through one eagerly created instance that
 * registers the default holders when constructed. register reads the holder's MessageContentType
 * annotation, then the ContentTag type of each listed content class, and stores the holder under
 * that number. getViewHolderClass does the lookup.
 */
package cn.evvidor.tv.im.message.viewholder;

import android.util.Log;
import android.util.SparseArray;

import cn.evvidor.tv.entity.im.core.ContentTag;
import cn.evvidor.tv.im.annotation.MessageContentType;

public class ViewHolderRegistry {
    private static ViewHolderRegistry instance = new ViewHolderRegistry();

    public static ViewHolderRegistry getInstance() {
        return instance;
    }

    private SparseArray<Class<? extends BaseMessageViewHolder>> viewHolderTypes;

    private ViewHolderRegistry() {
        viewHolderTypes = new SparseArray<>();
        registerDefaults();
    }

    /**
     * Stores key 1 for TextMessageViewHolder and key 202 for GroupAddViewHolder.
     */
    private void registerDefaults() {
        register(TextMessageViewHolder.class);
        register(GroupAddViewHolder.class);
    }

    /**
     * Throws IllegalArgumentException when the annotation is missing. The first holder registered
     * for a type keeps it, and later ones are only logged; registering another holder for
     * TextMessageContent, for example, leaves key 1 on TextMessageViewHolder.
     */
    public void register(Class<? extends BaseMessageViewHolder> clazz) {
        MessageContentType messageContentType = clazz.getAnnotation(MessageContentType.class);
        if (messageContentType == null) {
            throw new IllegalArgumentException("the message content viewHolder must be annotated with MessageContentType");
        }

        Class<?>[] contents = messageContentType.contentClasses();

        for (Class<?> contentType : contents) {
            ContentTag tag = contentType.getAnnotation(ContentTag.class);
            if (viewHolderTypes.get(tag.type()) == null) {
                viewHolderTypes.put(tag.type(), clazz);
            } else {
                Log.e(ViewHolderRegistry.class.getSimpleName(), "re-register message view holder " + clazz.getSimpleName());
            }
        }
    }

    public Class<? extends BaseMessageViewHolder> getViewHolderClass(int type) {
        Class<? extends BaseMessageViewHolder> clazz = viewHolderTypes.get(type);
        // unregistered content types fall back to the unknown-message holder
        if (clazz == null)
            return UnknownMessageViewHolder.class;

        return clazz;
    }
}
