package generated.message.schema;

public final class EventBody extends GeneratedMessage<EventBody, EventBody.Builder> implements MessageOrBuilder
{
    public final static EventBody defaultInstance;
    
    @Override
    public final Object invoke(final Operation operation, final Object first, final Object second) {
        switch (operation) {
            case NEW_MUTABLE_INSTANCE: {
                return new EventBody();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                return new RawMessageInfo(EventBody.defaultInstance, "", new Object[0]);
            }
            case GET_DEFAULT_INSTANCE: {
                return EventBody.defaultInstance;
            }
            case GET_PARSER: {
                // Each call builds a new parser under the class lock; none is cached between
                // calls.
                synchronized (EventBody.class) {
                    return new DefaultInstanceParser<>(EventBody.defaultInstance);
                }
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Always 1: with no fields to check, the message counts as initialized.
                return (byte)1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                // Nothing is stored, so the memoized answer stays 1.
                return null;
            }
            default: {
                // Only the operations listed above are answered.
                throw new UnsupportedOperationException();
            }
        }
    }
    
    static {
        // Registering here lets GeneratedMessage.defaultInstanceOf find the instance once the
        // class is initialized.
        defaultInstance = new EventBody();
        defaultInstanceMap.put(EventBody.class, defaultInstance);
    }
    
    public static final class Builder extends GeneratedMessage.Builder<EventBody, Builder> implements MessageOrBuilder
    {
        public Builder() {
            // Naming defaultInstance initializes EventBody first, so it is never null here.
            super(EventBody.defaultInstance);
        }
    }
}
