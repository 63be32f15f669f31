// Stand-in for the data-binding base adapters' generated mapper (databinding-adapters, which is not
// served on Maven Central): it maps no layouts.
package androidx.databinding.library.baseAdapters;

import unnamed.DataBinderMapperBase;

public class DataBinderMapperImpl extends DataBinderMapperBase {
}
