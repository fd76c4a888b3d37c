package generated.message.schema;

public interface MessageInfoSource
{
    /**
     * Looks up the MessageInfo of a class; isSupported reports whether one exists.
     */
    MessageInfo messageInfoFor(final Class<?> clazz);
    
    boolean isSupported(final Class<?> clazz);
}
