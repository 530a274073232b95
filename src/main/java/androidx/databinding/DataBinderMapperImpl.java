package androidx.databinding;

/**
 * The app's root data-binding mapper, which DataBindingUtil loads by this name (a build generates it): the main
 * module's mapper, which brings in each module's own.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.valronia.staff.main.MainBinderMapper());
    }
}
