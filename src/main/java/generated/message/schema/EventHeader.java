package generated.message.schema;

public final class EventHeader extends GeneratedMessage<EventHeader, EventHeader.Builder> implements MessageOrBuilder
{
    public final static EventHeader defaultInstance;
    
    @Override
    public final Object invoke(final Operation operation, final Object first, final Object second) {
        switch (operation) {
            case NEW_MUTABLE_INSTANCE: {
                return new EventHeader();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                return new RawMessageInfo(EventHeader.defaultInstance, "", new Object[0]);
            }
            case GET_DEFAULT_INSTANCE: {
                return EventHeader.defaultInstance;
            }
            case GET_PARSER: {
                // A new parser is built on each call under the class lock, and nothing is cached.
                synchronized (EventHeader.class) {
                    return new DefaultInstanceParser<>(EventHeader.defaultInstance);
                }
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Always 1, because a message with no fields is always initialized.
                return (byte)1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                // Nothing is recorded; the memoized answer stays 1.
                return null;
            }
            default: {
                // Any operation not listed above throws.
                throw new UnsupportedOperationException();
            }
        }
    }
    
    static {
        defaultInstance = new EventHeader();
        // This entry is what GeneratedMessage.defaultInstanceOf reads after it initializes the
        // class.
        defaultInstanceMap.put(EventHeader.class, defaultInstance);
    }
    
    public static final class Builder extends GeneratedMessage.Builder<EventHeader, Builder> implements MessageOrBuilder
    {
        public Builder() {
            // Naming defaultInstance initializes EventHeader first, so it is set before the super
            // call.
            super(EventHeader.defaultInstance);
        }
    }
}
