/*
 * Declares per-type operations on messages: size, writing, equality, merging, freezing,
 * initialization checks and hashing, each taking the message as an argument.
 */
package generated.message.schema;

public interface MessageSchema<T>
{
    int getSerializedSize(final T message);
    
    void writeTo(final T message, final FieldWriter writer);
    
    boolean messagesEqual(final T message, final T other);
    
    void makeImmutable(final T message);
    
    void mergeFrom(final T message, final T other);
    
    boolean isInitialized(final T message);
    
    int computeHashCode(final T message);
}
