// Stand-in for SectionedRecyclerViewAdapter's StatelessSection (not served): a section that always shows its
// content items.
package io.github.luizgrp.sectionedrecyclerviewadapter;

public abstract class StatelessSection extends Section {
    public StatelessSection(SectionParameters parameters) {
        super(parameters);
    }
}
