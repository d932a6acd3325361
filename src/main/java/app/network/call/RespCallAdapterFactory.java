/*
 * Retrofit factory that claims only service methods returning RespCall. It extracts the element
 * type, tells every registered listener about it, and builds a RespCallAdapter for that type.
 * Listeners are held in a static set that all factory instances share.
 */
package app.network.call;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.CopyOnWriteArraySet;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class RespCallAdapterFactory extends CallAdapter.Factory {
    /**
     * The copy-on-write set lets the loop in get run while listeners are added or removed, and a
     * listener added twice is kept once.
     */
    public static final CopyOnWriteArraySet<Listener> listeners=new CopyOnWriteArraySet<>();

    public static void addCallAdapterGetListener(@Nullable Listener listener){
        if(listener==null){
            return;
        }
        listeners.add(listener);
    }

    public static void removeCallAdapterGetListener(@Nullable Listener listener){
        if(listener==null){
            return;
        }

        listeners.remove(listener);
    }

    @Nullable
    @Override
    public CallAdapter<?, ?> get(@NonNull Type returnType, @NonNull Annotation[] annotations, @NonNull Retrofit retrofit) {

        //仅处理返回值是RespCall
        if (getRawType(returnType) != RespCall.class) {
            // Returning null lets Retrofit ask the next factory.
            return null;
        }

        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("ZZCall must have generic type (e.g., ZZCall<ResponseBody>)");
        }

        // For RespCall<? extends User> this yields User.
        Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        for (Listener listener:listeners) {
            listener.onTypeResolved(responseType);
        }
        return new RespCallAdapter<>(responseType);
    }

    public interface Listener {
        void onTypeResolved(@Nullable Type type);
    }
}
