// Stand-in for SectionParameters (io.github.luizgrp.sectionedrecyclerviewadapter): the layouts of a
// section's header and items.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

/**
 * Keeps only header and item layouts; the library's builder also takes footer, loading, failed and
 * empty layouts.
 */
public final class SectionParameters {

    @LayoutRes
    final int itemResourceId;
    @Nullable
    @LayoutRes
    final Integer headerResourceId;

    private SectionParameters(Builder builder) {
        itemResourceId = builder.itemResourceId;
        headerResourceId = builder.headerResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        @LayoutRes
        private int itemResourceId;
        @Nullable
        @LayoutRes
        private Integer headerResourceId;

        private Builder() {
        }

        public Builder itemResourceId(@LayoutRes int itemResourceId) {
            this.itemResourceId = itemResourceId;
            return this;
        }

        public Builder headerResourceId(@LayoutRes int headerResourceId) {
            this.headerResourceId = headerResourceId;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
