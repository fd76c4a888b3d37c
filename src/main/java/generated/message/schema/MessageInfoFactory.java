package generated.message.schema;

public final class MessageInfoFactory implements MessageInfoSource
{
    public static final MessageInfoFactory INSTANCE;
    
    @Override
    public final MessageInfo messageInfoFor(final Class<?> clazz) {
        if (!GeneratedMessage.class.isAssignableFrom(clazz)) {
            final String name = clazz.getName();
            String string;
            if (name.length() != 0) {
                string = "Unsupported message type: ".concat(name);
            }
            else {
                string = new String("Unsupported message type: ");
            }
            throw new IllegalArgumentException(string);
        }
        try {
            return (MessageInfo)GeneratedMessage.defaultInstanceOf(clazz.asSubclass(GeneratedMessage.class)).invoke(GeneratedMessage.Operation.BUILD_MESSAGE_INFO, null, null);
        }
        catch (Exception ex) {
            final String name2 = clazz.getName();
            String string2;
            if (name2.length() != 0) {
                string2 = "Unable to get message info for ".concat(name2);
            }
            else {
                string2 = new String("Unable to get message info for ");
            }
            throw new RuntimeException(string2, ex);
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
