/*
 * Defines a message type holding a list of items, a header, a body and an int list of extras, plus
 * a presence bit field. All work goes through invoke, which maps each Operation to a new instance,
 * a builder, raw message info, the default instance or a parser over it. Class initialization
 * creates the default instance and registers it by class before any Builder, which starts from it,
 * can be made.
 */
package generated.message.schema;

public final class EventMessage extends GeneratedMessage<EventMessage, EventMessage.Builder> implements MessageOrBuilder
{
    public final static EventMessage defaultInstance;
    public static volatile Parser<EventMessage> parser;
    public static final ValueConverter<Integer, ExtraType> intKeyMap = null;
    public MessageList<EventItem> items;
    public EventHeader header;
    public EventBody body;
    public IntList extras;
    public int bitField;
    
    public EventMessage() {
        // The shared empty message list is cast through the raw type to fit the generic items
        // field, so a new message starts with no items.
        this.items = (MessageList<EventItem>) (MessageList) ArrayMessageList.EMPTY;
        // A new message starts with the shared empty int list.
        this.extras = IntArrayList.EMPTY;
    }
    
    @Override
    public final Object invoke(final Operation operation, final Object first, final Object second) {
        switch (operation) {
            case NEW_MUTABLE_INSTANCE: {
                return new EventMessage();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                // Besides the info string, the objects array carries EventItem.class and
                // ExtraType's verifier among its entries.
                return new RawMessageInfo(EventMessage.defaultInstance, "", new Object[] { "", "", "", "", EventItem.class, "", ExtraType.getVerifier() });
            }
            case GET_DEFAULT_INSTANCE: {
                return EventMessage.defaultInstance;
            }
            case GET_PARSER: {
                synchronized (EventMessage.class) {
                    return new DefaultInstanceParser<>(EventMessage.defaultInstance);
                }
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte)1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }
    
    static {
        defaultInstance = new EventMessage();
        defaultInstanceMap.put(EventMessage.class, defaultInstance);
    }
    
    public static final class Builder extends GeneratedMessage.Builder<EventMessage, Builder> implements MessageOrBuilder
    {
        public Builder() {
            super(EventMessage.defaultInstance);
        }
    }
}
