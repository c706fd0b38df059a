/*
 * Serializes a built gallery option in memory, reads it back and checks that the nested image
 * browser settings keep their values. If the nested settings stop being serializable, writeObject
 * throws and the test fails.
 */
package ctrip.base.ui.gallery.gallerylist.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import org.junit.Test;

/** The tagged gallery's options, as a serializable extra carries them: the image browser settings go along. */
public class GalleryV2OptionTest {

    @Test
    public void anOptionWithImageBrowserSettingsSerializes() throws Exception {
        // The page id and the hidden save button are two settings whose values are checked after
        // the round trip.
        GalleryImageBrowserConfigs browser = new GalleryImageBrowserConfigs();
        browser.pageId = "10650012345";
        browser.hideSaveImageButton = true;
        GalleryV2Option option = new GalleryV2Option.Builder().setGalleryTitle("Hotel photos").setImageBrowserConfigs(browser).build();

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream through try-with-resources flushes its buffered block data, so the
        // byte array is complete before it is read back below.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(option);
        }
        // Deserialization builds a new object graph, so these checks read the copied settings, not
        // the ones set above.
        GalleryV2Option read = (GalleryV2Option) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("10650012345", read.getImageBrowserConfigs().pageId);
        assertTrue(read.getImageBrowserConfigs().hideSaveImageButton);
    }
}
