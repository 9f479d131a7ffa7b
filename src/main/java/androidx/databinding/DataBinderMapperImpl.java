package androidx.databinding;

/**
 * The mapper that DataBindingUtil creates by this name: it merges the app's generated
 * com.zenvoZo.DataBinderMapperImpl (and, through its collectDependencies, the libraries' mappers),
 * as the data binding compiler would generate it for the app module.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.zenvoZo.DataBinderMapperImpl());
  }
}
