package androidx.databinding;

/**
 * The mapper DataBindingUtil asks for every layout's binding (generated in an app build): the
 * app's own com.welbelix.supermancall.DataBinderMapperImpl, which hands on to its modules' mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.welbelix.supermancall");
    }
}
