package generated.message.schema;

public interface MessageInfoSource
{
    MessageInfo messageInfoFor(final Class<?> p0);
    
    boolean isSupported(final Class<?> p0);
}
