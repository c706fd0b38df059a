/*
 * Opens the multi-image editor from an ordinary page, as the app does, and builds its filter and
 * template panels on it. Each panel is given data with nothing selected, and its restore button
 * must then show the dimmed alpha. openEditor holds the shared set-up: the app-level
 * registrations, a real PNG on disk, the editor start from a page and the activity built from the
 * intent that page sent.
 */
package ctrip.base.ui.imageeditor.multipleedit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.base.ui.imageeditor.multipleedit.filter.CTFilterSelectWidget;
import ctrip.base.ui.imageeditor.multipleedit.filter.CTFilterSelectedModel;
import ctrip.base.ui.imageeditor.multipleedit.model.CTMultipleImagesEditConfig;
import ctrip.base.ui.imageeditor.multipleedit.model.CTMultipleImagesEditImageModel;
import ctrip.base.ui.imageeditor.multipleedit.template.CTTemplateDataHandle;
import ctrip.base.ui.imageeditor.multipleedit.template.CTTemplateWidget;
import ctrip.foundation.FoundationContextHolder;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The filter and template panels of the multi-image editor. */
@RunWith(RobolectricTestRunner.class)
public class CTMultipleImagesEditPanelsTest {

    @Test
    public void theFilterRestoreButtonIsDimmedWhileNoFilterIsApplied() throws Exception {
        // Each test opens its own editor, so panel state never carries over.
        CTMultipleImagesEditActivity editor = openEditor();
        // The editor activity is passed twice: once as the widget's context and once as its second
        // argument.
        CTFilterSelectWidget widget = new CTFilterSelectWidget(editor, editor);
        // Attaching the widget to the editor's window lets it lay out and run the work it posts.
        editor.addContentView(widget, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An empty selected model stands for the original, unfiltered picture.
        widget.setFilterData(new CTFilterSelectedModel()); // "original": nothing to restore
        // Running the main looper applies any UI updates that setFilterData posted before the
        // alpha is read.
        shadowOf(Looper.getMainLooper()).idle();

        // 0.6 is the dimmed alpha; the 0.01 tolerance absorbs float rounding.
        assertEquals(0.6f, widget.findViewById(unnamed.ViewIds2.filter_widget_tabs_restore_iv).getAlpha(), 0.01f);
    }

    @Test
    public void theTemplateRestoreButtonIsDimmedWhileNoTemplateIsApplied() throws Exception {
        CTMultipleImagesEditActivity editor = openEditor();
        CTTemplateWidget widget = new CTTemplateWidget(editor, editor);
        // Template data with no models and no category positions.
        CTTemplateDataHandle.TemplateMetaData data = new CTTemplateDataHandle.TemplateMetaData();
        data.wrapModels = new ArrayList<>();
        data.categoryPositions = new LinkedHashMap<>(); // no saved selection: nothing to restore
        // Unlike the filter test, the looper is not idled, so the dimmed alpha must be set during
        // setTemplateListData itself.
        widget.setTemplateListData(data);

        assertEquals(0.6f, widget.findViewById(unnamed.ViewIds.select_template_widget_tabs_restore_iv).getAlpha(), 0.01f);
    }

    /** Opens the editor on one photo from a page, as the app's pages do. */
    private static CTMultipleImagesEditActivity openEditor() throws Exception {
        // The context and application are set before the registrations below, which run in the
        // same order as at app start.
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        unnamed.MediaToolsConfigurer.registerMediaToolsApi(); // as the app's start does
        unnamed.CtripImageLoaderInitializer.initImageLoader(app);
        // The photo is written into the app's files dir, so the editor reads a real file path.
        File photo = new File(app.getFilesDir(), "beach.png");
        // javax.imageio runs on the test's desktop JVM; a new 400 by 300 RGB image is all black.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", photo);
        CTMultipleImagesEditImageModel image = new CTMultipleImagesEditImageModel();
        image.setImagePath(photo.getAbsolutePath());
        ArrayList<CTMultipleImagesEditImageModel> images = new ArrayList<>();
        images.add(image);
        CTMultipleImagesEditConfig config = new CTMultipleImagesEditConfig();
        config.setImages(images);
        CtripBaseActivity page = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
        // The editor is started from the page with no third argument, so the page records the
        // intent it fired.
        CTMultipleImagesEditManager.openEditor(page, config, null);
        // Robolectric builds the editor activity with that recorded intent, so it sees the config
        // exactly as openEditor packed it.
        return Robolectric.buildActivity(CTMultipleImagesEditActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
    }
}
