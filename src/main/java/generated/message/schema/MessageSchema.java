package generated.message.schema;

public interface MessageSchema<T>
{
    int getSerializedSize(final T p0);
    
    void writeTo(final T p0, final FieldWriter p1);
    
    boolean messagesEqual(final T p0, final T p1);
    
    void makeImmutable(final T p0);
    
    void mergeFrom(final T p0, final T p1);
    
    boolean isInitialized(final T p0);
    
    int computeHashCode(final T p0);
}
