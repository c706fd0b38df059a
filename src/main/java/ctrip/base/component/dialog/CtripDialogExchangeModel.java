/*
 * Wraps a builder that holds all the dialog options. Callers construct the builder with a type and
 * tag, chain setters, then call creat(). The model keeps the builder itself, and every getter
 * reads straight from it, so later changes to the builder show through the model. The exception is
 * compatibilityListener, which is copied once when the model is made. The builder is Serializable,
 * but its three listener fields are transient and come back null once the builder is restored.
 */
package ctrip.base.component.dialog;

import android.view.Gravity;
import android.view.View;

import java.io.Serializable;

/**
 * What a dialog shows and how it behaves, made with {@link CtripDialogExchangeModelBuilder}. The
 * builder travels in the dialog fragment's arguments; its click listeners do not (they are not
 * serializable) and are handed over by CtripDialogManager.
 */
public class CtripDialogExchangeModel {

    /**
     * The same builder object passed to the constructor, not a copy. It is public, so callers can
     * read or change its options through it.
     */
    public final CtripDialogExchangeModelBuilder ctripDialogExchangeModelBuilder;
    /**
     * Copied from the builder at construction and public. Setting it later does not update the
     * builder, and builder changes made after creat() do not reach it.
     */
    public View.OnClickListener compatibilityListener;

    private CtripDialogExchangeModel(CtripDialogExchangeModelBuilder builder) {
        this.ctripDialogExchangeModelBuilder = builder;
        // The builder's listener is read only here, so listener setters must be called before
        // creat().
        this.compatibilityListener = builder.compatibilityListener;
    }

    public CtripDialogType getDialogType() {
        return ctripDialogExchangeModelBuilder.dialogType;
    }

    public String getTag() {
        return ctripDialogExchangeModelBuilder.tag;
    }

    /**
     * Defaults to an empty string, while getOldCtripDialogType stays null until set.
     */
    public String getOldTag() {
        return ctripDialogExchangeModelBuilder.oldTag;
    }

    public CtripDialogType getOldCtripDialogType() {
        return ctripDialogExchangeModelBuilder.oldDialogType;
    }

    public CharSequence getDialogTitle() {
        return ctripDialogExchangeModelBuilder.dialogTitle;
    }

    public CharSequence getDialogContext() {
        return ctripDialogExchangeModelBuilder.dialogContext;
    }

    public CharSequence getDialogSubContext() {
        return ctripDialogExchangeModelBuilder.dialogSubContext;
    }

    public CharSequence getPostiveText() {
        return ctripDialogExchangeModelBuilder.postiveText;
    }

    public CharSequence getNegativeText() {
        return ctripDialogExchangeModelBuilder.negativeText;
    }

    public CharSequence getSingleText() {
        return ctripDialogExchangeModelBuilder.singleText;
    }

    public int getGravity() {
        return ctripDialogExchangeModelBuilder.gravity;
    }

    /**
     * A boxed Boolean that defaults to false but becomes null if setAccessibility(null) is passed,
     * so callers that unbox it must allow for null.
     */
    public Boolean getAccessibility() {
        return ctripDialogExchangeModelBuilder.accessibility;
    }

    public boolean isBackable() {
        return ctripDialogExchangeModelBuilder.backable;
    }

    public boolean isSpaceable() {
        return ctripDialogExchangeModelBuilder.spaceable;
    }

    public boolean isHasTitle() {
        return ctripDialogExchangeModelBuilder.hasTitle;
    }

    public boolean isStatuBarTransparent() {
        return ctripDialogExchangeModelBuilder.statuBarTransparent;
    }

    public boolean isBussinessCancleable() {
        return ctripDialogExchangeModelBuilder.bussinessCancleable;
    }

    public boolean isSingleLine() {
        return ctripDialogExchangeModelBuilder.singleLine;
    }

    /**
     * Width and height are 0 unless set.
     */
    public int getWidth() {
        return ctripDialogExchangeModelBuilder.width;
    }

    public int getHeight() {
        return ctripDialogExchangeModelBuilder.height;
    }

    /**
     * Null after the builder has been deserialized, since the field is transient.
     */
    public View.OnClickListener getCompatibilityPositiveListener() {
        return ctripDialogExchangeModelBuilder.compatibilityPositiveListener;
    }

    public View.OnClickListener getCompatibilityNegativeListener() {
        return ctripDialogExchangeModelBuilder.compatibilityNegativeListener;
    }

    public static class CtripDialogExchangeModelBuilder implements Serializable {

        /**
         * Fixed so the builder's serialized form keeps the same id; without it, Java derives the
         * id from the class shape.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Package-private, so other classes in this package can read the options directly as well
         * as through the model's getters.
         */
        CtripDialogType dialogType;
        String tag;
        /**
         * The text fields start as empty strings, so the getters return "" rather than null unless
         * a setter is given null.
         */
        String oldTag = "";
        CtripDialogType oldDialogType;
        CharSequence dialogTitle = "";
        CharSequence dialogContext = "";
        CharSequence dialogSubContext = "";
        CharSequence postiveText = "";
        CharSequence negativeText = "";
        CharSequence singleText = "";
        int gravity = Gravity.CENTER;
        Boolean accessibility = false;
        /**
         * By default the back key and an outside touch close the dialog, a title is shown, text is
         * single line and the loading dialog is cancelable.
         */
        boolean backable = true;
        boolean spaceable = true;
        boolean hasTitle = true;
        boolean statuBarTransparent = false;
        boolean bussinessCancleable = true;
        boolean singleLine = true;
        int width;
        int height;
        /**
         * Transient, so they are skipped by serialization and are null on a restored builder; they
         * have to be handed over separately.
         */
        transient View.OnClickListener compatibilityListener;
        transient View.OnClickListener compatibilityPositiveListener;
        transient View.OnClickListener compatibilityNegativeListener;

        /**
         * The type and tag are set up front; setTag can still replace the tag later.
         */
        public CtripDialogExchangeModelBuilder(CtripDialogType dialogType, String tag) {
            this.dialogType = dialogType;
            this.tag = tag;
        }

        public CtripDialogExchangeModelBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public CtripDialogExchangeModelBuilder setOldTag(String oldTag) {
            this.oldTag = oldTag;
            return this;
        }

        public CtripDialogExchangeModelBuilder setOldCtripDialogType(CtripDialogType oldDialogType) {
            this.oldDialogType = oldDialogType;
            return this;
        }

        public CtripDialogExchangeModelBuilder setDialogTitle(CharSequence dialogTitle) {
            this.dialogTitle = dialogTitle;
            return this;
        }

        public CtripDialogExchangeModelBuilder setDialogContext(CharSequence dialogContext) {
            this.dialogContext = dialogContext;
            return this;
        }

        public CtripDialogExchangeModelBuilder setDialogSubContext(CharSequence dialogSubContext) {
            this.dialogSubContext = dialogSubContext;
            return this;
        }

        public CtripDialogExchangeModelBuilder setPostiveText(CharSequence postiveText) {
            this.postiveText = postiveText;
            return this;
        }

        public CtripDialogExchangeModelBuilder setNegativeText(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public CtripDialogExchangeModelBuilder setSingleText(CharSequence singleText) {
            this.singleText = singleText;
            return this;
        }

        public CtripDialogExchangeModelBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public CtripDialogExchangeModelBuilder setAccessibility(Boolean accessibility) {
            this.accessibility = accessibility;
            return this;
        }

        /** Whether the back key closes the dialog. */
        public CtripDialogExchangeModelBuilder setBackable(boolean backable) {
            this.backable = backable;
            return this;
        }

        /** Whether a touch outside closes the dialog. */
        public CtripDialogExchangeModelBuilder setSpaceable(boolean spaceable) {
            this.spaceable = spaceable;
            return this;
        }

        public CtripDialogExchangeModelBuilder setHasTitle(boolean hasTitle) {
            this.hasTitle = hasTitle;
            return this;
        }

        public CtripDialogExchangeModelBuilder setStatuBarTransparent(boolean statuBarTransparent) {
            this.statuBarTransparent = statuBarTransparent;
            return this;
        }

        /** Whether the loading dialog offers a cancel. */
        public CtripDialogExchangeModelBuilder setBussinessCancleable(boolean bussinessCancleable) {
            this.bussinessCancleable = bussinessCancleable;
            return this;
        }

        public CtripDialogExchangeModelBuilder setSingleLine(boolean singleLine) {
            this.singleLine = singleLine;
            return this;
        }

        public CtripDialogExchangeModelBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public CtripDialogExchangeModelBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public CtripDialogExchangeModelBuilder setCompatibilityListener(View.OnClickListener listener) {
            this.compatibilityListener = listener;
            return this;
        }

        /** The listener of the cancel button of a loading dialog. */
        public CtripDialogExchangeModelBuilder setCompatibilityCancelListener(View.OnClickListener listener) {
            // Writes the same field as setCompatibilityListener, so whichever of the two is called
            // last wins.
            this.compatibilityListener = listener;
            return this;
        }

        public CtripDialogExchangeModelBuilder setCompatibilityPositiveListener(View.OnClickListener listener) {
            this.compatibilityPositiveListener = listener;
            return this;
        }

        public CtripDialogExchangeModelBuilder setCompatibilityNegativeListener(View.OnClickListener listener) {
            this.compatibilityNegativeListener = listener;
            return this;
        }

        /**
         * Each call makes a new model over this same builder, copying the builder's
         * compatibilityListener at that moment.
         */
        public CtripDialogExchangeModel creat() {
            return new CtripDialogExchangeModel(this);
        }
    }
}
