/*
 * Gives the base and gs city type identifiers; defaults are "base" and "gs_district".
 */
package ctrip.business.basecomponent.module;

public interface ICityMappingModule {
    /**
     * 返回city表中的baseTypeID
     */
    String getCityBaseType();

    /**
     * 返回city表中的gsTypeID
     */
    String getCityGsType();
}
