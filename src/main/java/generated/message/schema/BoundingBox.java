/*
 * Defines a message type with four double coordinates, a count and a presence bit field, driven
 * through a single invoke dispatcher. Callers pass an Operation and get back a new instance, a
 * builder, raw message info, the shared default instance or a parser built on it. The default
 * instance is created and registered at class initialization, so every Builder starts from it.
 */
package generated.message.schema;

public final class BoundingBox extends GeneratedMessage<BoundingBox, BoundingBox.Builder> implements MessageOrBuilder
{
    public final static BoundingBox defaultInstance;
    public static volatile Parser<BoundingBox> parser;
    public double minX;
    public double minY;
    public double maxX;
    public double maxY;
    public int count;
    public int bitField;
    
    @Override
    public final Object invoke(final Operation operation, final Object first, final Object second) {
        switch (operation) {
            case NEW_MUTABLE_INSTANCE: {
                return new BoundingBox();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                return new RawMessageInfo(BoundingBox.defaultInstance, "", new Object[] { "", "", "", "", "", "" });
            }
            case GET_DEFAULT_INSTANCE: {
                return BoundingBox.defaultInstance;
            }
            case GET_PARSER: {
                // Each call builds a new parser over the default instance while holding the class
                // lock.
                synchronized (BoundingBox.class) {
                    return new DefaultInstanceParser<>(BoundingBox.defaultInstance);
                }
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Initialization is always reported as done (1), and the matching set request
                // stores nothing.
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
        defaultInstance = new BoundingBox();
        defaultInstanceMap.put(BoundingBox.class, defaultInstance);
    }
    
    public static final class Builder extends GeneratedMessage.Builder<BoundingBox, Builder> implements MessageOrBuilder
    {
        public Builder() {
            super(BoundingBox.defaultInstance);
        }
    }
}
