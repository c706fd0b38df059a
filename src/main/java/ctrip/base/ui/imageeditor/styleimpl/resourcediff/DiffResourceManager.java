/*
 * Routes every icon lookup to one IImageEditorResource chosen when the manager is constructed: the
 * provider from the external API config if it returns one, otherwise CImageEditorResource.
 * getInstance() builds one shared manager on first use, so the provider is chosen once, and later
 * changes to the external config do not reach that instance. Each getter delegates to the chosen
 * provider and returns 0 when the resource field is null.
 */
package ctrip.base.ui.imageeditor.styleimpl.resourcediff;

import ctrip.base.ui.imageeditor.externalapi.ImageEditorExternalApiConfig;

/**
 * @title  DiffResourceManager
 * @des:差异化资源管理器，依据外部配置的资源管理类，选择差异化的实现类
 */

public class DiffResourceManager implements IImageEditorResource {
    /**
     * Set at construction by createResource(), which never returns null; it becomes null only if
     * code assigns to this public field.
     */
    public IImageEditorResource resource = createResource();

    /**
     * Created on first getInstance() call; it is public and not final, so code can replace it
     * directly.
     */
    public static DiffResourceManager instance;

    public static IImageEditorResource createResource() {
        IImageEditorResource imageEditorResource = null;
        try {
            // Any Exception from this chain is ignored and falls back to the built-in resources.
            imageEditorResource = ImageEditorExternalApiConfig.getInstance().getImageEditorExternalApiConfig().getResourceInstance();
        } catch (Exception e) {
        }
        if (imageEditorResource != null) {
            return imageEditorResource;
        }
        return new CImageEditorResource();
    }

    public static DiffResourceManager getInstance() {
        if (null == instance) {
            instance = new DiffResourceManager();
        }
        return instance;
    }

    @Override
    public int getBackIconResId() {
        if (resource != null) {
            return resource.getBackIconResId();
        }
        // Android treats resource ID 0 as no resource, so callers must not use this value as a
        // real drawable; every getter below follows the same pattern.
        return 0;
    }

    @Override
    public int getConfirmIconResId() {
        if (resource != null) {
            return resource.getConfirmIconResId();
        }
        return 0;
    }

    @Override
    public int getCloseIconResId() {
        if (resource != null) {
            return resource.getCloseIconResId();
        }
        return 0;
    }

    @Override
    public int getFilterTabIconResId() {
        if (resource != null) {
            return resource.getFilterTabIconResId();
        }
        return 0;
    }

    @Override
    public int getStickerTabIconResId() {
        if (resource != null) {
            return resource.getStickerTabIconResId();
        }
        return 0;
    }

    @Override
    public int getTagTabIconResId() {
        if (resource != null) {
            return resource.getTagTabIconResId();
        }
        return 0;
    }

    @Override
    public int getDeleteIconResId() {
        if (resource != null) {
            return resource.getDeleteIconResId();
        }
        return 0;
    }

    @Override
    public int getClipTabIconResId() {
        if (resource != null) {
            return resource.getClipTabIconResId();
        }
        return 0;
    }

    @Override
    public int getClipOriginIconResId() {
        if (resource != null) {
            return resource.getClipOriginIconResId();
        }
        return 0;
    }

    @Override
    public int getClip11IconResId() {
        if (resource != null) {
            return resource.getClip11IconResId();
        }
        return 0;
    }

    @Override
    public int getClip169IconResId() {
        if (resource != null) {
            return resource.getClip169IconResId();
        }
        return 0;
    }

    @Override
    public int getClip916IconResId() {
        if (resource != null) {
            return resource.getClip916IconResId();
        }
        return 0;
    }

    @Override
    public int getClip43IconResId() {
        if (resource != null) {
            return resource.getClip43IconResId();
        }
        return 0;
    }

    @Override
    public int getClip34IconResId() {
        if (resource != null) {
            return resource.getClip34IconResId();
        }
        return 0;
    }
}
