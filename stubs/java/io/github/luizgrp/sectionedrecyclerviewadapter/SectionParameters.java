// Stand-in for SectionedRecyclerViewAdapter's SectionParameters (io.github.luizgrp, not served): the layouts a
// section inflates for its header, items and footer.
package io.github.luizgrp.sectionedrecyclerviewadapter;

/**
 * Holds only item, header and footer layouts. The library's parameters also take loading, failed
 * and empty layouts for the section states.
 */
public final class SectionParameters {
    public final Integer itemResourceId;
    public final Integer headerResourceId;
    public final Integer footerResourceId;

    private SectionParameters(Builder builder) {
        this.itemResourceId = builder.itemResourceId;
        this.headerResourceId = builder.headerResourceId;
        this.footerResourceId = builder.footerResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Integer itemResourceId;
        private Integer headerResourceId;
        private Integer footerResourceId;

        private Builder() { }

        public Builder itemResourceId(int resourceId) {
            this.itemResourceId = resourceId;
            return this;
        }

        public Builder headerResourceId(int resourceId) {
            this.headerResourceId = resourceId;
            return this;
        }

        public Builder footerResourceId(int resourceId) {
            this.footerResourceId = resourceId;
            return this;
        }

        public SectionParameters build() {
            if (itemResourceId == null) throw new IllegalArgumentException("itemResourceId is required");
            return new SectionParameters(this);
        }
    }
}
