/*
 * Resolves message info for a class by asking that class's default instance to build it, accepting
 * only GeneratedMessage subclasses.
 */
package generated.message.schema;

public final class MessageInfoFactory implements MessageInfoSource
{
    public static final MessageInfoFactory INSTANCE;
    
    @Override
    public final MessageInfo messageInfoFor(final Class<?> clazz) {
        if (!GeneratedMessage.class.isAssignableFrom(clazz)) {
            throw new IllegalArgumentException("Unsupported message type: ".concat(clazz.getName()));
        }
        try {
            // Any failure while looking up the default instance or building the info is rethrown
            // as a RuntimeException naming the class.
            return (MessageInfo)GeneratedMessage.defaultInstanceOf(clazz.asSubclass(GeneratedMessage.class)).invoke(GeneratedMessage.Operation.BUILD_MESSAGE_INFO, null, null);
        }
        catch (Exception ex) {
            throw new RuntimeException("Unable to get message info for ".concat(clazz.getName()), ex);
        }
    }
    
    @Override
    public final boolean isSupported(final Class<?> clazz) {
        return GeneratedMessage.class.isAssignableFrom(clazz);
    }
    
    static {
        INSTANCE = new MessageInfoFactory();
    }
}
