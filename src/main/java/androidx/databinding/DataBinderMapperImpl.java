package androidx.databinding;

/**
 * The app's root data-binding mapper, which DataBindingUtil loads by this name (a build generates it): the main
 * module's mapper, which brings in the start path's modules' own, and the feature modules' mappers by name.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.valronia.staff.main.MainBinderMapper());
        addMapper(new com.valronia.staff.assets.AssetsDataBinderMapper());
        addMapper(new com.valronia.staff.crm.CrmDataBinderMapper());
        // Feature modules not yet in the build, by name (addMapper(String) loads `<name>.DataBinderMapperImpl`, so
        // these load nothing: each becomes `addMapper(new ...)` like the lines above when its part joins).
        addMapper("com.valronia.staff.maintenance.MaintenanceBinderMapper");
    }
}
