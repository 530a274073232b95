package androidx.databinding;

/**
 * The app's root data-binding mapper, which DataBindingUtil loads by this name (a build generates it): the main
 * module's mapper, which brings in the start path's modules' own, and the feature modules' mappers by name.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.valronia.staff.main.MainBinderMapper());
        // Feature modules, by name as a build lists dynamic features: each is loaded when its mapper is in the build.
        addMapper("com.valronia.staff.assets.AssetsDataBinderMapper");
        addMapper("com.valronia.staff.crm.CrmDataBinderMapper");
        addMapper("com.valronia.staff.maintenance.MaintenanceBinderMapper");
    }
}
