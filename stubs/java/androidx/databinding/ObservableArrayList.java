// Stand-in for the AndroidX data-binding runtime (androidx.databinding:databinding-runtime), which no
// registry serves: an ArrayList that tells its list callbacks about the items added through add().
package androidx.databinding;

import java.util.ArrayList;

public class ObservableArrayList<T> extends ArrayList<T> implements ObservableList<T> {
    private transient ArrayList<OnListChangedCallback> mCallbacks = new ArrayList<>();

    @Override
    public void addOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        mCallbacks.add(callback);
    }

    @Override
    public void removeOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        mCallbacks.remove(callback);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean add(T object) {
        super.add(object);
        for (OnListChangedCallback callback : new ArrayList<>(mCallbacks)) {
            callback.onItemRangeInserted(this, size() - 1, 1);
        }
        return true;
    }
}
