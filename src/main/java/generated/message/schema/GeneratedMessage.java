package generated.message.schema;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class GeneratedMessage<M extends GeneratedMessage<M, B>, B extends GeneratedMessage.Builder<M, B>> implements Message
{
    // Each message class puts its default instance here when it is initialized.
    static final Map<Class<?>, GeneratedMessage<?, ?>> defaultInstanceMap = new ConcurrentHashMap<>();
    
    /**
     * Each message class answers every Operation through this single switch.
     */
    protected abstract Object invoke(final Operation operation, final Object first, final Object second);
    
    static <T extends GeneratedMessage> T defaultInstanceOf(final Class<T> clazz) {
        // A class already initialized is found here without reflection.
        GeneratedMessage<?, ?> instance = defaultInstanceMap.get(clazz);
        if (instance == null) {
            try {
                // Initializing the class runs its static block, which registers the instance.
                Class.forName(clazz.getName(), true, clazz.getClassLoader());
            }
            catch (ClassNotFoundException ex) {
                // clazz is already loaded through this same loader, so its name is always found.
                throw new IllegalStateException("Class initialization cannot fail.", ex);
            }
            instance = defaultInstanceMap.get(clazz);
        }
        if (instance == null) {
            // This is reached by a class whose static block registers nothing.
            throw new IllegalStateException("No default instance for ".concat(clazz.getName()));
        }
        // cast checks that the stored instance really is of clazz.
        return clazz.cast(instance);
    }
    
    public enum Operation
    {
        NEW_MUTABLE_INSTANCE, 
        NEW_BUILDER, 
        BUILD_MESSAGE_INFO, 
        GET_DEFAULT_INSTANCE, 
        GET_PARSER, 
        GET_MEMOIZED_IS_INITIALIZED, 
        SET_MEMOIZED_IS_INITIALIZED;
    }
    
    public abstract static class Builder<M extends GeneratedMessage<M, B>, B extends Builder<M, B>>
    {
        // No message here has setters, so the builder keeps nothing of its default instance.
        protected Builder(final M defaultInstance) {}
    }
}
