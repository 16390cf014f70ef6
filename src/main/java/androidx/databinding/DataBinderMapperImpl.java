/*
 * Routes data binding lookups to the mapper of package dpe.belleRen.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new dpe.belleRen.DataBinderMapperImpl());
  }
}
