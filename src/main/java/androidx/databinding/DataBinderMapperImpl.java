package androidx.databinding;

/**
 * Normally made by the data-binding compiler: DataBindingUtil instantiates it and it hands over to
 * the app's own mapper, which adds the library mappers itself.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.galvatro.ltl.DataBinderMapperImpl());
    }
}
