/*
 * Fixed set of four values (config, empty state, event listener and selected-list manager), put
 * together through the nested Builder. Callers set fields with chained setters, then build copies
 * them into the final fields of a new instance. No value is checked or given a default, so any
 * field never set is null in the result. A builder can build again after more changes; each
 * instance keeps the values held at that moment and shares the same referenced objects.
 */
package ctrip.base.ui.mediatools.selector.model;

import ctrip.base.ui.mediatools.selector.SelectedMediaInfoListManager;
import ctrip.base.ui.mediatools.selector.list.CTMediaListSelectorEmptyState;
import ctrip.base.ui.mediatools.selector.listener.OnMediaSelectorEventListener;

public class CTMediaSelectorParams {

    public final CTMediaSelectorConfig config;
    public final CTMediaListSelectorEmptyState emptyState;
    public final OnMediaSelectorEventListener eventListener;
    public final SelectedMediaInfoListManager selectedMediaInfoListManager;

    /**
     * Reads each value through the builder's static accessors, which just return the builder's
     * fields.
     */
    public CTMediaSelectorParams(Builder builder) {
        this.config = Builder.configOf(builder);
        this.selectedMediaInfoListManager = Builder.selectedMediaInfoListManagerOf(builder);
        this.emptyState = Builder.emptyStateOf(builder);
        this.eventListener = Builder.eventListenerOf(builder);
    }

    public CTMediaSelectorConfig getConfig() {
        return config;
    }

    public CTMediaListSelectorEmptyState getEmptyState() {
        return emptyState;
    }

    public OnMediaSelectorEventListener getEventListener() {
        return eventListener;
    }

    public SelectedMediaInfoListManager getSelectedMediaInfoListManager() {
        return selectedMediaInfoListManager;
    }

    public static class Builder {

        public CTMediaSelectorConfig config;
        public CTMediaListSelectorEmptyState emptyState;
        public OnMediaSelectorEventListener eventListener;
        public SelectedMediaInfoListManager selectedMediaInfoListManager;

        public static CTMediaSelectorConfig configOf(Builder builder) {
            return builder.config;
        }

        public static CTMediaListSelectorEmptyState emptyStateOf(Builder builder) {
            return builder.emptyState;
        }

        public static OnMediaSelectorEventListener eventListenerOf(Builder builder) {
            return builder.eventListener;
        }

        public static SelectedMediaInfoListManager selectedMediaInfoListManagerOf(Builder builder) {
            return builder.selectedMediaInfoListManager;
        }

        /**
         * Each call makes a new instance from the builder's current fields.
         */
        public CTMediaSelectorParams build() {
            return new CTMediaSelectorParams(this);
        }

        /**
         * Each setter returns this so calls chain, as in new
         * Builder().setConfig(c).setEventListener(l).build().
         */
        public Builder setConfig(CTMediaSelectorConfig config) {
            this.config = config;
            return this;
        }

        public Builder setEmptyState(CTMediaListSelectorEmptyState emptyState) {
            this.emptyState = emptyState;
            return this;
        }


        public Builder setEventListener(OnMediaSelectorEventListener eventListener) {
            this.eventListener = eventListener;
            return this;
        }

        public Builder setSelectedMediaInfoListManager(SelectedMediaInfoListManager selectedMediaInfoListManager) {
            this.selectedMediaInfoListManager = selectedMediaInfoListManager;
            return this;
        }
    }
}
