package generated.message.schema;

public final class ArrayMessageList<E> implements MessageList<E>
{
    /**
     * One shared empty list, created once when the class is initialized.
     */
    public static final ArrayMessageList<Object> EMPTY;
    
    static {
        EMPTY = new ArrayMessageList<>();
    }
}
