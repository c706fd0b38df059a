/*
 * Saves a list's scroll state alongside a view's own saved state so both survive a Parcel round
 * trip. writeToParcel writes the super state first and the list state second, and the private
 * Parcel constructor reads them back in that same order. CREATOR rebuilds instances and passes on
 * a class loader when the platform gives one.
 */
package se.emilsjolander.stickylistheaders;

import android.annotation.TargetApi;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Saved view state that carries the state of the underlying list along with the super state.
 */
public class SavedStickyHeaderState extends View.BaseSavedState {

    public final Parcelable mListState;

    private SavedStickyHeaderState(Parcel in, ClassLoader classLoader) {
        super(in);
        // This read must come after super(in) so it lines up with the write order in
        // writeToParcel.
        mListState = in.readParcelable(classLoader == null ? null : classLoader);
    }

    public SavedStickyHeaderState(Parcelable superState, Parcelable listState) {
        super(superState);
        this.mListState = listState;
    }

    public Parcelable getListState() {
        return mListState;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Written after the super state, which is the order the Parcel constructor expects.
        out.writeParcelable(mListState, flags);
    }

    public static final Parcelable.Creator<SavedStickyHeaderState> CREATOR = new CompatCreator();

    @TargetApi(13)
    //Also implements ClassLoaderCreator so the given class loader is used when available
    public static class CompatCreator implements Parcelable.Creator<SavedStickyHeaderState>, Parcelable.ClassLoaderCreator<SavedStickyHeaderState> {

        private CompatCreator() {
        }

        @Override
        public SavedStickyHeaderState createFromParcel(Parcel source, ClassLoader loader) {
            return new SavedStickyHeaderState(source, loader);
        }

        @Override
        public SavedStickyHeaderState createFromParcel(Parcel source) {
            // No loader is supplied on this path, so null is passed through to the constructor.
            return new SavedStickyHeaderState(source, null);
        }

        @Override
        public SavedStickyHeaderState[] newArray(int size) {
            return new SavedStickyHeaderState[size];
        }
    };
}
