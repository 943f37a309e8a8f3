package androidx.databinding;

/**
 * Written by hand in the form the data-binding compiler generates: the mapper DataBindingUtil
 * creates, merging the app's com.fenvatix.bbnladmin.fofiservices.DataBinderMapperImpl (which adds
 * the library's baseAdapters mapper through collectDependencies).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * Package-private, as DataBindingUtil creates it itself; the app's mapper brings the library's
   * mappers with it.
   */
  DataBinderMapperImpl() {
    addMapper(new com.fenvatix.bbnladmin.fofiservices.DataBinderMapperImpl());
  }
}
