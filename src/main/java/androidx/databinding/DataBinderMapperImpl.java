package androidx.databinding;

/**
 * The data binding compiler normally generates this class in the app: DataBindingUtil's static
 * initialiser does `new androidx.databinding.DataBinderMapperImpl()`. Without it DataBindingUtil
 * fails with NoClassDefFoundError at run time (compiling still works).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.pribebex.draviewer.DataBinderMapperImpl());
  }
}
