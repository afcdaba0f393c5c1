package com.uc108.ctimageloader.view.build;

import android.content.res.Resources;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

/**
 * Holds the Fresco hierarchy builder that CtSimpleDraweView builds its hierarchy from.
 */
public class CtGenericDraweeHierarchyBuilder {

    private GenericDraweeHierarchyBuilder genericDraweeHierarchyBuilder;

    public CtGenericDraweeHierarchyBuilder(Resources resources) {
        genericDraweeHierarchyBuilder = new GenericDraweeHierarchyBuilder(resources);
    }

    public GenericDraweeHierarchyBuilder getGenericDraweeHierarchyBuilder() {
        return genericDraweeHierarchyBuilder;
    }
}
