package androidx.databinding;

/**
 * The app's root data-binding mapper, which DataBindingUtil loads by this name (a build generates it): the main
 * module's mapper, which brings in the start path's modules' own, and the feature modules' mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.valronia.staff.main.MainBinderMapper());
        addMapper(new com.valronia.staff.assets.AssetsDataBinderMapper());
        addMapper(new com.valronia.staff.crm.CrmDataBinderMapper());
        addMapper(new com.valronia.staff.maintenance.MaintenanceBinderMapper());
    }
}
