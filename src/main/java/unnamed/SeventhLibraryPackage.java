package unnamed;

/**
 * One of the third-party library packages CRNPackageRegistry lists by position. Its library's
 * modules and views are not among these files: like FirstLibraryPackage, it contributes none.
 */
public class SeventhLibraryPackage extends FirstLibraryPackage {
}
