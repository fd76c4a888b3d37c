/*
 * Defines a message type with sample and error counts, an int list of samples and a presence bit
 * field. Its invoke method answers each Operation with a new instance, a builder, raw message
 * info, the default instance or a new parser over that default. The static block runs at class
 * initialization, creating and registering the default instance by class, so Builder's constructor
 * always has it.
 */
package generated.message.schema;

public final class TimingMessage extends GeneratedMessage<TimingMessage, TimingMessage.Builder> implements MessageOrBuilder
{
    public final static TimingMessage defaultInstance;
    public static volatile Parser<TimingMessage> parser;
    public static final ValueConverter<Integer, SampleType> intKeyMap = null;
    public int bitField;
    public int sampleCount;
    public int errorCount;
    public IntList samples;

    static {
        defaultInstance = new TimingMessage();
        defaultInstanceMap.put(TimingMessage.class, defaultInstance);
    }

    public TimingMessage() {
        // A new message starts with the shared empty int list.
        this.samples = IntArrayList.EMPTY;
    }

    @Override
    public final Object invoke(final Operation operation, final Object first, final Object second) {
        switch (operation) {
            case NEW_MUTABLE_INSTANCE: {
                return new TimingMessage();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                // The objects array interleaves info strings with the verifiers of
                // SampleCountType, ErrorCountType and SampleType, in that order.
                return new RawMessageInfo(TimingMessage.defaultInstance, "", new Object[] { "", "", SampleCountType.getVerifier(), "", ErrorCountType.getVerifier(), "", SampleType.getVerifier() });
            }
            case GET_DEFAULT_INSTANCE: {
                return TimingMessage.defaultInstance;
            }
            case GET_PARSER: {
                synchronized (TimingMessage.class) {
                    return new DefaultInstanceParser<>(TimingMessage.defaultInstance);
                }
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte)1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            default: {
                // Any operation not listed above fails with UnsupportedOperationException.
                throw new UnsupportedOperationException();
            }
        }
    }

    public static final class Builder extends GeneratedMessage.Builder<TimingMessage, Builder> implements MessageOrBuilder
    {
        public Builder() {
            super(TimingMessage.defaultInstance);
        }
    }
}
