package com.ctrip.ibu.localization.shark.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

/**
 * A text view whose text comes from a shark key: it knows its key, its shark application id and
 * the translated text, and can show a preview text (used by the shark editor).
 */
public interface II18nView {
    String defaultSharkApplicationId();

    Context getI18nContext();

    String getI18nKey();

    String getI18nText();

    TextView getI18nView();

    String getSharkApplicationId();

    void setSharkApplicationId(String sharkAppid);

    boolean sharkApplicationIdAttrEnable();

    void setPreviewText(String text);

    /** The view state plus its shark application id and whether that id came from the layout. */
    class SavedState extends View.BaseSavedState {
        public String sharkAppid;
        public boolean attrIdEnable;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Fields must be read in the order writeToParcel writes them: the id string first, then
         * the flag.
         */
        private SavedState(Parcel in) {
            super(in);
            sharkAppid = in.readString();
            // The boolean travels as an int, 1 for true and 0 for false. Any nonzero value reads
            // back as true.
            attrIdEnable = in.readInt() != 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The parent state goes first, matching super(in), which reads it first.
            super.writeToParcel(out, flags);
            out.writeString(sharkAppid);
            out.writeInt(attrIdEnable ? 1 : 0);
        }

        /**
         * The platform rebuilds the state through this public static field, and it must be named
         * CREATOR.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
