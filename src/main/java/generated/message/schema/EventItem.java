package generated.message.schema;

public final class EventItem extends GeneratedMessage<EventItem, EventItem.Builder> implements MessageOrBuilder
{
    public final static EventItem defaultInstance;
    
    @Override
    public final Object invoke(final Operation operation, final Object first, final Object second) {
        switch (operation) {
            case NEW_MUTABLE_INSTANCE: {
                return new EventItem();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                return new RawMessageInfo(EventItem.defaultInstance, "", new Object[0]);
            }
            case GET_DEFAULT_INSTANCE: {
                return EventItem.defaultInstance;
            }
            case GET_PARSER: {
                // A parser is made fresh on each call under the class lock; none is reused.
                synchronized (EventItem.class) {
                    return new DefaultInstanceParser<>(EventItem.defaultInstance);
                }
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Always 1: with no fields there is nothing to check.
                return (byte)1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                // No value is stored, so later queries still get 1.
                return null;
            }
            default: {
                // Operations not listed above throw.
                throw new UnsupportedOperationException();
            }
        }
    }
    
    static {
        defaultInstance = new EventItem();
        // Registration lets GeneratedMessage.defaultInstanceOf return this instance by class.
        defaultInstanceMap.put(EventItem.class, defaultInstance);
    }
    
    public static final class Builder extends GeneratedMessage.Builder<EventItem, Builder> implements MessageOrBuilder
    {
        public Builder() {
            // Naming defaultInstance initializes EventItem first, so the instance exists before
            // this runs.
            super(EventItem.defaultInstance);
        }
    }
}
