package ctrip.android.view.h5.view;

/**
 * Identifies which kind of caller opened the H5 page.
 */
public enum H5SourceEnum {
	CRN,//CRN跳转的H5
	Native,//原生跳转的H5
	Flutter,//flutter跳转的H5
	Business//内部业务逻辑中的H5
}
